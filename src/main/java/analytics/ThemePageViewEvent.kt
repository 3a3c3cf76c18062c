/*
 * Builds the theme page-view event, storing the required theme id and theme name as its two
 * properties.
 */
package analytics

import tracking.ClickEventBase

class ThemePageViewEvent() : ClickEventBase() {

    /**
     * @param themeId 테마 ID
     * @param themeName 테마명
     */
    constructor(
        themeId: Double,
        themeName: String,
    ) : this() {
        setEventName("page_view_themes")

        val paramsList = mutableListOf<Pair<String, Any?>>()
        paramsList += ("theme_id" to themeId)
        paramsList += ("theme_name" to themeName)

        setEventProperties(mutableMapOf(*paramsList.toTypedArray()))
    }
}
