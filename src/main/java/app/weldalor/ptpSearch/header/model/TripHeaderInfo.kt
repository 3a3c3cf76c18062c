package app.weldaLor.ptpSearch.header.model

/** What the train list header shows: the route's two stations and the formatted travel date. */
data class TripHeaderInfo(
    val departureStation: String,
    val arrivalStation: String,
    val departureDate: String,
)
