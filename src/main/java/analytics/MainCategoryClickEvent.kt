/*
 * Builds the "click_main_category" event, whose only parameter is the clicked icon name under
 * "icon_name".
 */
package analytics

import tracking.ClickEventBase

class MainCategoryClickEvent() : ClickEventBase() {
    constructor(
        iconName: String
    ) : this() {
        name = "click_main_category"
        params = mapOf(
            "icon_name" to iconName,
        )
    }
}
