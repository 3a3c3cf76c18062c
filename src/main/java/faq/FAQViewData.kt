/*
 * Groups FAQ categories and question-answer entries for display; both lists default to null, not
 * to an empty list.
 */
package faq

data class FaqViewData(
    val types: List<FaqType>? = null,
    val contents: List<FaqContent>? = null
) {

    data class FaqType(
        val typeId: Long,
        val typeName: String
    )

    data class FaqContent(
        val title: String,
        val content: String
    )
}
