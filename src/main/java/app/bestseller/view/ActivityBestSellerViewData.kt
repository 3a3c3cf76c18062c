/*
 * Holds a best-seller section title and its categories, each grouping activity cards under an area
 * id and category id.
 */
package app.bestseller.view

import activity.ActivityBestSellerCardViewData

data class ActivityBestSellerViewData(
    val title: String,
    val categories: List<Category>,
) {
    data class Category(
        val areaId: Long,
        val id: Long,
        val name: String,
        val activities: List<ActivityBestSellerCardViewData>,
    )
}
