package app.booking.util

/** Same as [CharSequence.isValidEmail] on [text]. */
fun isValidEmail(text: CharSequence): Boolean = text.isValidEmail()

/** Same as [CharSequence.isValidName] on [text]. */
fun isValidName(text: CharSequence): Boolean = text.isValidName()
