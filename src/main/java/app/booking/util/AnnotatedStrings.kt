package app.booking.util

import java.text.Normalizer

/** Filters the booking forms apply to typed text before storing it. */
object AnnotatedStrings {

    /** The first [maxLength] characters of [input]. */
    fun limitLength(input: String, maxLength: Int): String = input.take(maxLength)

    /** [input] in Unicode NFC form, without control characters. */
    fun normalize(input: String): String =
        Normalizer.normalize(input, Normalizer.Form.NFC).filterNot { it.isISOControl() }

    /** Plain text without emoji and other characters outside the Basic Multilingual Plane. */
    fun filterText(input: String): String = input.filterNot { it.isSurrogate() }

    /** Passport numbers: Latin letters (upper-cased) and digits only. */
    fun filterPassportText(input: String): String =
        input.uppercase().filter { it in 'A'..'Z' || it in '0'..'9' }

    /** English names: Latin letters and spaces only. */
    fun filterInput(input: String): String =
        input.filter { it in 'A'..'Z' || it in 'a'..'z' || it == ' ' }

    /** Same as [limitLength]. */
    fun limit(input: String, maxLength: Int): String = limitLength(input, maxLength)

    /** Same as [limitLength]. */
    fun truncate(input: String, maxLength: Int): String = limitLength(input, maxLength)

    /** Same as [normalize]: NFC form without control characters. */
    fun sanitize(input: String): String = normalize(input)

    /** Only the digits of [input]: "010-12 3" gives "010123". */
    fun filterDigits(input: String): String = input.filter { it.isDigit() }
}
