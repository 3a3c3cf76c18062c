/*
 * Builds the add-to-calendar popup event from an optional product type and screen type, turning
 * each enum into its value string before passing the pairs to setEventProperties.
 */
package analytics

import tracking.ClickEventBase

class AddCalendarInPopupEvent() : ClickEventBase() {

    constructor(
        productType: AddCalendarInPopupProductType?,
        screenType: AddCalendarInPopupScreenType?,
    ) : this() {
        setEventName("add_calendar_in_popup")

        val paramsList = mutableListOf<Pair<String, Any?>>()
        // A null type leaves its key out instead of sending null, so two null arguments give an
        // empty property map.
        if (productType != null) paramsList += ("product_type" to productType.value)
        if (screenType != null) paramsList += ("screen_type" to screenType.value)

        setEventProperties(mutableMapOf(*paramsList.toTypedArray()))
    }

    /**
     * Only the value string reaches the event, so editing a value changes the recorded data;
     * RENTAL_CAR, for example, is sent as rentalCar.
     */
    enum class AddCalendarInPopupProductType(val value: String) {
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
    typealias ProductType = AddCalendarInPopupProductType
    typealias ScreenType = AddCalendarInPopupScreenType
    typealias Screen = AddCalendarInPopupScreenType

    /**
     * Screen types map to values the same way, e.g. ORDER_SUCCESS is sent as orderSuccess.
     */
    enum class AddCalendarInPopupScreenType(val value: String) {
        ACTIVITY("activity"),
        PROMOTION("promotion"),
        ORDER_SUCCESS("orderSuccess"),
        ORDERS("orders"),
        ORDER_DETAIL("orderDetail")
    }
}
