package analytics

import tracking.ClickEventBase

/**
 * event_name:page_view_area_main
 *
 * パラメータ
 * @property area_id エリアID
 * @property area_name　エリア名
 * @property continent_id　大陸ID
 * @property continent_name　大陸名
 * @property country_id 国ID
 * @property country_name 国名
 */
class AreaMainViewEvent() : ClickEventBase() {
    constructor(
        continentId: Double,
        continentName: String,
        countryId: Double,
        countryName: String,
        areaId: Double?,
        areaName: String?
    ) : this() {
        setEventName("page_view_area_main")
        // Area id and name are checked separately, so either can be sent without the other.
        // Continent and country pairs are always present, giving four to six pairs.
        setEventProperties(
            mapOf(
                *(if (areaId != null) arrayOf("area_id" to areaId) else emptyArray()),
                *(if (areaName != null) arrayOf("area_name" to areaName) else emptyArray()),
                "continent_id" to continentId,
                "continent_name" to continentName,
                "country_id" to countryId,
                "country_name" to countryName,
            )
        )
    }
}
