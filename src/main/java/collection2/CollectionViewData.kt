/*
 * Carries one collection's document id, image, name and count for display.
 */
package collection2

data class CollectionViewData(
    val documentId: String,
    val image: String,
    val name: String,
    val count: Long,
)
