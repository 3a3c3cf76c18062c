/*
 * Display text for agency opening hours, phone number and shuttle details.
 */
package app.agency.info

data class AgencyInfoViewData(
    val openingHoursInfo: String,
    val agencyTel: String,
    val shuttleInfos: List<String>
)
