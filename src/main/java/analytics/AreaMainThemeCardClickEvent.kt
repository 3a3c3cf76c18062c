package analytics

import a6.a_2

/**
 * event_name:page_view_area_main_click_theme_card
 *
 * パラメータ
 * @property area_id エリアID
 * @property area_name エリア名
 * @property theme_id テーマID
 * @property theme_name テーマ名
 */
class AreaMainThemeCardClickEvent() : a_2() {
    constructor(
        themeId: Double,
        themeName: String,
        areaId: Double?,
        areaName: String?
    ) : this() {
        K0("page_view_area_main_click_theme_card")
        // Theme pairs are always sent; area id and name are each dropped independently when null.
        J0(
            Ke.V_2.n(
                *(if (areaId != null) arrayOf("area_id" to areaId) else emptyArray()),
                *(if (areaName != null) arrayOf("area_name" to areaName) else emptyArray()),
                "theme_id" to themeId,
                "theme_name" to themeName
            )
        )
    }
}
