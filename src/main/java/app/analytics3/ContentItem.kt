package app.analytics3

/**
 * One entry of a checkout's content list: the product id and how many of it, serialized into the
 * content parameter as {"id": ..., "quantity": ...}.
 */
data class ContentItem(
    val id: Long,
    val quantity: Int,
)
