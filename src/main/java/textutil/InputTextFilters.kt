package textutil

/**
 * Keeps only the digits of typed text, so a number input holds nothing else: "010-12 3" gives
 * "010123".
 */
fun String.sanitizeInput(): String = filter { it.isDigit() }

/**
 * Cuts typed text to at most maxLength characters; shorter text is kept as it is.
 */
fun String.limitLength(maxLength: Int): String = take(maxLength)

/**
 * Typed text with its half-width ASCII characters turned into their full-width forms: "Kim 1"
 * gives "Ｋｉｍ　１". Other characters are kept as they are.
 */
fun String.toFullwidth(): String = map { char ->
    when (char) {
        ' ' -> '\u3000'
        in '!'..'~' -> char + 0xFEE0
        else -> char
    }
}.joinToString("")
