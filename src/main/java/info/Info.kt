package info

/**
 * A block of notice text, such as a cancellation and refund policy. Screens show it through
 * toString(), which gives the text itself.
 */
data class Info(
    val content: String
) {
    override fun toString(): String = content
}
