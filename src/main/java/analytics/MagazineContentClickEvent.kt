/*
 * Builds the "click_area_magazine_content" event after the empty primary constructor runs, always
 * sending all three string arguments as parameters.
 */
package analytics

import tracking.ClickEventBase

class MagazineContentClickEvent() : ClickEventBase() {
    constructor(magazineClickUrl: String, magazineId: String, magazineName: String) : this() {
        name = "click_area_magazine_content"
        params = mapOf(
            "magazine_click_url" to magazineClickUrl,
            "magazine_id" to magazineId,
            "magazine_name" to magazineName,
        )
    }
}
