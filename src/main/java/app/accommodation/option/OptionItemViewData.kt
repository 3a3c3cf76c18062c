/*
 * Holds an option's title, price text and value, guest limits and optional stock.
 */
package app.accommodation.option

data class OptionItemViewData(
    val id: Long,
    val title: String,
    val priceText: String,
    val price: Double,
    val minPax: Int,
    val maxPax: Int,
    val stockQuantity: Int?
)
