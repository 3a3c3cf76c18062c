/*
 * Builds the payload for the ptp search click. The two country names and the two station names are
 * required and always present. The counts, codes, date and login flag are optional: each becomes a
 * pair only when it is non-null, listOfNotNull removes the null ones, and the result is spread
 * into mapOf.
 */
package analytics

import tracking.ClickEventBase

class WeldalorPtpSearchClickEvent() : ClickEventBase() {

    /**
     * The four required String parameters come first, followed by the nullable ones. Callers must
     * pass the nullable arguments in this exact order because the constructor has no defaults.
     */
    constructor(
        arrivalCountryName: String,
        arrivalStationName: String,
        departureCountryName: String,
        departureStationName: String,
        adultCounts: Int?,
        arrivalStationCode: String?,
        childrenCounts: Int?,
        departureDate: String?,
        departureStationCode: String?,
        isLogin: Boolean?,
        seniorCounts: Int?
    ) : this() {
        eventName = "page_view_weldalor_ptp_main_click_search"
        // Only null is omitted, so adultCounts = 0 still sends adult_counts = 0. With every
        // optional argument null, params keeps just the four country and station name keys.
        params = mapOf(
            *listOfNotNull<Pair<String, Any>>(
                adultCounts?.let {
                    "adult_counts" to it
                },
                "arrival_country_name" to arrivalCountryName,
                arrivalStationCode?.let {
                    "arrival_station_code" to it
                },
                "arrival_station_name" to arrivalStationName,
                childrenCounts?.let {
                    "children_counts" to it
                },
                "departure_country_name" to departureCountryName,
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
                seniorCounts?.let {
                    "senior_counts" to it
                },
            ).toTypedArray()
        )
    }
}
