/*
 * Holds immutable display data for one magazine card: its text, two image strings and nested
 * categories.
 */
package magazine

data class MagazineCardViewData(
    val id: Long,
    val title: String,
    val subTitle: String,
    val cardImage: String,
    val agendaImage: String,
    val category: List<Category>
) {
    data class Category(
        val id: Long,
        val name: String
    )
}
