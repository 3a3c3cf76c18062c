/*
 * Builds the "click_section" event for a product clicked in a section; product id, product name
 * and section name are always sent, while each nullable argument adds its key only when it is
 * non-null.
 */
package analytics

import tracking.ClickEventBase

class SectionClickEvent() : ClickEventBase() {
    constructor(
        productId: String,
        productName: String,
        sectionName: String,
        areaId: Double?,
        areaName: String?,
        id: Double?,
        name: String?,
        productType: ProductType?,
        sectionCode: String?
    ) : this() {
        // The constructor parameter called name shadows the inherited property, so this. is
        // needed; without it the assignment would target the read-only parameter and not compile.
        this.name = "click_section"
        params = mapOf(
            *(areaId?.let { arrayOf("area_id" to it) } ?: emptyArray()),
            *(areaName?.let { arrayOf("area_name" to it) } ?: emptyArray()),
            *(id?.let { arrayOf("id" to it) } ?: emptyArray()),
            *(name?.let { arrayOf("name" to it) } ?: emptyArray()),
            "product_id" to productId,
            "product_name" to productName,
            *(productType?.let { arrayOf("product_type" to it.value) } ?: emptyArray()),
            *(sectionCode?.let { arrayOf("section_code" to it) } ?: emptyArray()),
            "section_name" to sectionName
        )
    }

    /** The kind of product clicked, under the name the area screens use. */
    typealias ItemType = ProductType

    /**
     * Only the value string is sent, so RENTAL_CAR adds "product_type" mapped to "rentalCar".
     */
    enum class ProductType(val value: String) {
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
}
