/*
 * Holds three filter cells' selection state and label, plus an any-selected flag.
 */
package app.filter.view

data class SybeRelFilterViewData(
    val hasSelectedFilter: Boolean,
    val price: FilterCell,
    val useDate: FilterCell,
    val instantBooking: FilterCell
) {
    data class FilterCell(val isSelected: Boolean, val text: String)
}
