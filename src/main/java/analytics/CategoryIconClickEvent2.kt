/*
 * Builds the payload for a category icon click. The continent, country and parent category fields
 * are always present. areaId and areaName are optional: each becomes a pair only when it is
 * non-null, listOfNotNull discards the null ones, and the list is spread into mapOf.
 */
package analytics

import tracking.ClickEventBase

class CategoryIconClickEvent2() : ClickEventBase() {

    constructor(
        continentId: Double,
        continentName: String,
        countryId: Double,
        countryName: String,
        parentCategoryId: String,
        parentCategoryName: String,
        areaId: Double?,
        areaName: String?
    ) : this() {
        eventName = "page_view_main_category_icon_click_area"
        // The area keys come first in the list, but they may be absent. Continent and country are
        // always present, and their ids are logged as Doubles.
        params = mapOf(
            *listOfNotNull<Pair<String, Any>>(
                areaId?.let {
                    "area_id" to it
                },
                areaName?.let {
                    "area_name" to it
                },
                "continent_id" to continentId,
                "continent_name" to continentName,
                "country_id" to countryId,
                "country_name" to countryName,
                "parent_category_id" to parentCategoryId,
                "parent_category_name" to parentCategoryName,
            ).toTypedArray()
        )
    }
}
