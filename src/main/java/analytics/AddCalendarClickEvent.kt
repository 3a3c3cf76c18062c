package analytics

import tracking.ClickEventBase

/** A tap on an "add to calendar" button of a booking, with the product and the screen it was on. */
class AddCalendarClickEvent() : ClickEventBase() {

    constructor(
        productType: ProductType?,
        screenType: ScreenType?,
    ) : this() {
        setEventName("click_add_calendar")

        val paramsList = mutableListOf<Pair<String, Any?>>()
        // A null type omits the key.
        if (productType != null) paramsList += ("product_type" to productType.value)
        if (screenType != null) paramsList += ("screen_type" to screenType.value)

        setEventProperties(mutableMapOf(*paramsList.toTypedArray()))
    }

    enum class ProductType(val value: String) {
        ACTIVITY("activity"),
        ACCOMMODATION("accommodation"),
        RENBEVAN("renbevan"),
        RENTAL_CAR("rentalCar"),
        RAIL_EUROPE_PTP("weldaLorPTP")
    }

    enum class ScreenType(val value: String) {
        ORDER_SUCCESS("orderSuccess"),
        ORDERS("orders"),
        ORDER_DETAIL("orderDetail")
    }
}
