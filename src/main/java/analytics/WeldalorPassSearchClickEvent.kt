package analytics

import tracking.ClickEventBase

class WeldalorPassSearchClickEvent() : ClickEventBase() {

    constructor(
        weldalorPassName: String,
        adultCounts: Int?,
        childrenCounts: Int?,
        departureDate: String?,
        isLogin: Boolean?,
        weldalorPassCode: String?,
        seniorCounts: Int?
    ) : this() {
        eventName = "page_view_weldalor_pass_main_click_search"
        // Only weldalor_pass_name is guaranteed present. Each count is omitted only when null,
        // so an explicit 0 is still sent, and senior_counts sits beside adult and children.
        params = mapOf(
            *listOfNotNull<Pair<String, Any>>(
                adultCounts?.let {
                    "adult_counts" to it
                },
                childrenCounts?.let {
                    "children_counts" to it
                },
                departureDate?.let {
                    "departure_date" to it
                },
                isLogin?.let {
                    "is_login" to it
                },
                weldalorPassCode?.let {
                    "weldalor_pass_code" to it
                },
                "weldalor_pass_name" to weldalorPassName,
                seniorCounts?.let {
                    "senior_counts" to it
                },
            ).toTypedArray()
        )
    }
}
