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
