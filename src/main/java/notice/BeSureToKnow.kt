package notice

import java.io.Serializable

/**
 * The "be sure to know" notice of a product: its section [title], the notice [content] and the
 * product's [point] text shown with it.
 */
data class BeSureToKnow(
    val title: String,
    val content: String,
    val point: String = "",
) : Serializable
