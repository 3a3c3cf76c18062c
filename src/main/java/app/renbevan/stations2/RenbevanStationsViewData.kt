/*
 * Pairs a keyword string with a list of StationViewData entries for display.
 */
package app.renbevan.stations2

data class RenbevanStationsViewData(
    val keyword: String,
    val stations: List<StationViewData>,
)
