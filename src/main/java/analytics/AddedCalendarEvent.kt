package analytics

import tracking.ClickEventBase

class AddedCalendarEvent() : ClickEventBase() {

    constructor(
        productType: AddedCalendarProductType?,
        screenType: AddedCalendarScreenType?,
    ) : this() {
        setEventName("added_calendar")

        val paramsList = mutableListOf<Pair<String, Any?>>()
        // The enum's value string is sent, so RAIL_EUROPE_PTP is recorded as "weldaLorPTP". A
        // null type omits the key.
        if (productType != null) paramsList += ("product_type" to productType.value)
        if (screenType != null) paramsList += ("screen_type" to screenType.value)

        setEventProperties(mutableMapOf(*paramsList.toTypedArray()))
    }

    /**
     * Only the value strings reach the event. Renaming a constant keeps the reported data, but
     * editing its string changes it.
     */
    enum class AddedCalendarProductType(val value: String) {
        ACTIVITY("activity"),
        THEMES("themes"),
        HOTPLACE("hotplace"),
        PROMOTION("promotion"),
        MAGAZINE("magazine"),
        ACCOMMODATION("accommodation"),
        RENBEVAN("renbevan"),
        RENTAL_CAR("rentalCar"),
        RAIL_EUROPE_PTP("weldaLorPTP")
    }

    /** The types under the shorter names some screens use. */
    typealias ProductType = AddedCalendarProductType
    typealias ScreenType = AddedCalendarScreenType

    enum class AddedCalendarScreenType(val value: String) {
        ACTIVITY("activity"),
        PROMOTION("promotion"),
        ORDER_SUCCESS("orderSuccess"),
        ORDERS("orders"),
        ORDER_DETAIL("orderDetail")
    }
}
