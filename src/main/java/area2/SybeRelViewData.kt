/*
 * Carries one immutable snapshot of an area: its position, a category tree, price display fields,
 * its sights, and the current category and sort selection.
 */
package area2

data class SybeRelViewData(
    val areaId: Long,
    val areaTitle: String,
    val latitude: Double,
    val longitude: Double,
    val categories: List<Category>,
    val symbol: String,
    val decimalPoint: Int,
    val maxPrice: Double,
    val areaSights: List<AreaSight>,
    val selectedCategoryId: Long?,
    val selectedSortType: String,
    val showAreaMainButton: Boolean,
) {
    /**
     * Nests to any depth because each subcategory is itself a Category; an empty list marks a
     * leaf.
     */
    data class Category(
        val id: Long,
        val name: String,
        val subCategories: List<Category>,
    )

    data class AreaSight(
        val id: Long,
        val name: String,
    )
}
