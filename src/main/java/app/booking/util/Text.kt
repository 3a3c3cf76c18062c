package app.booking.util

import java.text.BreakIterator

fun String.prependBullet(bullet: String): String = "$bullet $this"

/** [string] with [prefix] before it, as [prependBullet] on the string. */
@JvmName("prependBulletOf")
fun prependBullet(string: String, prefix: String): String = string.prependBullet(prefix)

/**
 * Puts U+2060 word joiners between grapheme clusters so a line break never falls inside the text.
 */
fun String.insertWordJoiners(): String {
    if (isEmpty()) return this
    val it = BreakIterator.getCharacterInstance().apply { setText(this@insertWordJoiners) }
    val sb = StringBuilder()
    var start = it.first()
    var end = it.next()
    while (end != BreakIterator.DONE) {
        sb.append(substring(start, end))
        start = end
        end = it.next()
        // No joiner follows the last cluster.
        if (end != BreakIterator.DONE) sb.append('\u2060')
    }
    return sb.toString()
}

fun String.removeSpaces(): String = replace(" ", "")

fun String.collapseNewlines(): String = replace(Regex("[\\r\\n]+"), " ")

/** Typed text without whitespace or line breaks, as an e-mail address or a code holds none. */
fun String.clean(): String = filterNot { it.isWhitespace() }

/** This text cut to its first [length] characters; shorter text is kept as it is. */
fun String.maxLength(length: Int): String = take(length)

/** Typed form text in Unicode NFC form, without control characters. */
fun String.normalizeInput(): String = AnnotatedStrings.normalize(this)

/** A card or document number as typed into a form: Latin letters (upper-cased) and digits only. */
fun String.toFormValue(): String = AnnotatedStrings.filterPassportText(this)
