/*
 * Builds the "click_share_button" event for shared content; content id and name are always sent,
 * and the area arrays and product type are added only when non-null.
 */
package analytics

import tracking.ClickEventBase

class ShareButtonClickEvent() : ClickEventBase() {
    constructor(
        contentId: String,
        contentName: String,
        areaIds: Array<Double>?,
        areaNames: Array<String>?,
        productType: ShareContentType?

    ) : this() {
        name = "click_share_button"
        // The area arrays are stored as the array objects themselves, not joined into strings; an
        // empty but non-null array still adds its key.
        params = mapOf(
            *(areaIds?.let { arrayOf("area_ids" to it) } ?: emptyArray()),
            *(areaNames?.let { arrayOf("area_names" to it) } ?: emptyArray()),
            "content_id" to contentId,
            "content_name" to contentName,
            *(productType?.let { arrayOf("product_type" to it.value) } ?: emptyArray()),
        )
    }

    /** [ShareContentType] under the name the theme screen uses. */
    typealias ThemeSelectedContentType = ShareContentType

    /**
     * Each constant is reported by its value string, so ACCOMMODATION sends "accommodation".
     */
    enum class ShareContentType(val value: String) {
        ACTIVITY("activity"),
        THEMES("themes"),
        HOTPLACE("hotplace"),
        PROMOTION("promotion"),
        MAGAZINE("magazine"),
        ACCOMMODATION("accommodation"),
        RENBEVAN("renbevan"),
        /**
         * Wire values are camelCase, such as weldaLorPTP, not the enum name.
         */
        RENTAL_CAR("rentalCar"),
        RAIL_EUROPE_PTP("weldaLorPTP")
    }
}
