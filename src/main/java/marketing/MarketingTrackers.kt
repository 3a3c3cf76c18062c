package marketing

import analytics.AnalyticsLogger
import tracking.ClickEventBase

/**
 * The marketing events of the XML screens. Each call builds one event from its arguments and hands
 * it to the app's analytics logger; id lists travel as Double arrays.
 */
class MarketingTrackers private constructor() {

    /** The activity detail page was viewed, with the activity's category, place and parent data. */
    fun trackActivityDetail(
        activityId: Double,
        activityName: String,
        categoryIds: Array<Double>,
        categoryNames: Array<String>,
        countryIds: Array<Double>,
        countryNames: Array<String>,
        areaIds: Array<Double>,
        areaNames: Array<String>,
        continentIds: Array<Double>,
        continentNames: Array<String>,
        parentCategoryIds: Array<Double>,
        parentCategoryNames: Array<String>,
    ) {
        AnalyticsLogger.client().track(ClickEventBase().apply {
            eventName = EVENT_ACTIVITY_DETAIL
            params = mapOf(
                "activity_id" to activityId,
                "activity_name" to activityName,
                "category_ids" to categoryIds,
                "category_names" to categoryNames,
                "country_ids" to countryIds,
                "country_names" to countryNames,
                "area_ids" to areaIds,
                "area_names" to areaNames,
                "continent_ids" to continentIds,
                "continent_names" to continentNames,
                "parent_category_ids" to parentCategoryIds,
                "parent_category_names" to parentCategoryNames,
            )
        })
    }

    companion object {
        const val EVENT_ACTIVITY_DETAIL = "activity_detail_view"

        private val shared by lazy { MarketingTrackers() }

        fun get(): MarketingTrackers = shared
    }
}
