/*
 * Holds reserve detail display values; both lists take any element type, and stockQuantity is
 * nullable.
 */
package app.reserve2

data class ReserveDetailViewData(
    val activityName: String,
    val selectedData: String,
    val optionName: String,
    val timeslots: List<*>,
    val optionItems: List<*>,
    val inputValueLabel: String,
    val symbol: String,
    val cartAddable: Boolean,
    val stockQuantity: Int?
)
