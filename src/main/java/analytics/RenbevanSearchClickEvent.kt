package analytics

import tracking.ClickEventBase

/**
 * Search-button event for the Renbevan main page. Nullable arguments are left out of params rather
 * than sent as null, so null and absent look the same downstream.
 */
class RenbevanSearchClickEvent() : ClickEventBase() {

    enum class TripType(
        val value: String
    ) {
        /**
         * The sent string is value, not the constant name. Here they match, so renaming a constant
         * alone leaves the logged value unchanged.
         */
        왕복(
            "왕복"
        ),
        편도(
            "편도"
        )
    }

    constructor(
        arrivalStationName: String,
        departureStationName: String,
        adultCounts: Int?,
        arrivalStationCode: String?,
        childrenCounts: Int?,
        departureDate: String?,
        departureStationCode: String?,
        isLogin: Boolean?,
        tripType: TripType?
    ) : this() {
        eventName = "page_view_renbevan_main_click_search"
        // tripType is logged under "renbevan_type". A count of 0 is still sent; only null is
        // omitted.
        params = mapOf(
            *listOfNotNull<Pair<String, Any>>(
                adultCounts?.let {
                    "adult_counts" to it
                },
                arrivalStationCode?.let {
                    "arrival_station_code" to it
                },
                "arrival_station_name" to arrivalStationName,
                childrenCounts?.let {
                    "children_counts" to it
                },
                departureDate?.let {
                    "departure_date" to it
                },
                departureStationCode?.let {
                    "departure_station_code" to it
                },
                "departure_station_name" to departureStationName,
                isLogin?.let {
                    "is_login" to it
                },
                tripType?.let {
                    "renbevan_type" to it.value
                },
            ).toTypedArray()
        )
    }
}
