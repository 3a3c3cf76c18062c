package faq

/**
 * Both lists default to null, so an instance may carry neither.
 */
data class FAQViewData(
    val types: List<Type>? = null,
    val contents: List<Content>? = null
) {

    data class Type(
        val id: Long,
        val name: String
    )

    data class Content(
        val title: String,
        val content: String
    )
}
