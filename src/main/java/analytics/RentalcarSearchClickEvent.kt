/*
 * Builds the payload for the rental car search click. Every argument is nullable, so listOfNotNull
 * keeps only the pairs for fields that were given before they are spread into mapOf.
 */
package analytics

import tracking.ClickEventBase

class RentalcarSearchClickEvent() : ClickEventBase() {

    constructor(
        areaId: Double?,
        areaName: String?,
        isLogin: Boolean?,
        rentalcarRentDate: String?,
        rentalcarReturnDate: String?
    ) : this() {
        eventName = "page_view_rentalcar_main_click_search"
        // When every argument is null, params is empty. The dates are sent as the strings passed
        // in, with no parsing or format check, and is_login = false is still sent.
        params = mapOf(
            *listOfNotNull<Pair<String, Any>>(
                areaId?.let {
                    "area_id" to it
                },
                areaName?.let {
                    "area_name" to it
                },
                isLogin?.let {
                    "is_login" to it
                },
                rentalcarRentDate?.let {
                    "rentalcar_rent_date" to it
                },
                rentalcarReturnDate?.let {
                    "rentalcar_return_date" to it
                },
            ).toTypedArray()
        )
    }
}
