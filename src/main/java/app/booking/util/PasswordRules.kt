package app.booking.util

/**
 * The two parts of the member password rule (Util.isValidPassword): at least one ASCII letter
 * together with a digit or a symbol...
 */
fun hasPasswordCombination(password: String): Boolean =
    password.any { it in 'a'..'z' || it in 'A'..'Z' } &&
        password.any { it.isDigit() || !(it.isLetterOrDigit() || it == '_') }

/** ...and a length of 10 to 15 characters. */
fun hasPasswordLength(password: String): Boolean = password.length in 10..15
