package analytics

import tracking.ClickEventBase

/*
 * イベント名: page_view_activity_detail
 * ***************************************
 * パラメータ
 * @property activity_id 体験ID
 * @property activity_name 体験名
 * @property category_ids カテゴリIDのリスト
 * @property category_names カテゴリ名のリスト
 * @property continent_ids 大陸IDのリスト
 * @property continent_names 大陸名のリスト
 * @property country_ids 国 ID のリスト
 * @property country_names 国名のリスト
 * @property area_ids エリア ID のリスト
 * @property area_names エリア名のリスト
 */
class ActivityDetailViewEvent() : ClickEventBase() {


    constructor(
        activityId: Double,
        activityName: String,
        categoryIds: Array<Double>,
        categoryNames: Array<String>,
        continentIds: Array<Double>,
        continentNames: Array<String>,
        countryIds: Array<Double>,
        countryNames: Array<String>,
        parentCategoryIds: Array<Double>,
        parentCategoryNames: Array<String>,
        areaIds: Array<Double>?,
        areaNames: Array<String>?,
        isLogin: Boolean?,
    ) : this() {
        setEventName("page_view_activity_detail")
        // Only the area arrays and isLogin can be left out; every other array is always sent, even
        // when empty. Keys are alphabetical. These include parent_category_ids and
        // parent_category_names. With area and login null, eleven pairs remain.
        setEventProperties(
            mapOf(
                "activity_id" to activityId,
                "activity_name" to activityName,
                *(if (areaIds != null) arrayOf("area_ids" to areaIds) else emptyArray()),
                *(if (areaNames != null) arrayOf("area_names" to areaNames) else emptyArray()),
                "category_ids" to categoryIds,
                "category_names" to categoryNames,
                "continent_ids" to continentIds,
                "continent_names" to continentNames,
                "country_ids" to countryIds,
                "country_names" to countryNames,
                *(if (isLogin != null) arrayOf("is_login" to isLogin) else emptyArray()),
                "parent_category_ids" to parentCategoryIds,
                "parent_category_names" to parentCategoryNames,
            )
        )
    }
}
