/*
 * Each of the four functions always throws one standard exception with the given message; none
 * tests a condition itself.
 */
package app.collections2

fun requireArgument(message: String) {
    throw IllegalArgumentException(message)
}

fun checkState(message: String) {
    throw IllegalStateException(message)
}

fun throwIndexOutOfBounds(message: String) {
    throw IndexOutOfBoundsException(message)
}

fun throwNoSuchElement(message: String) {
    throw NoSuchElementException(message)
}
