/*
 * Logs search activity to AnalyticsLogger, Braze and EventTracker. SearchSender handles a
 * submitted keyword and chooses an area search or a main search depending on whether both area
 * fields are set. ScreenTracker maps a screen type onto a search click type and also logs a
 * selected area. The companion exposes the same calls as objects (search.keyword, search.area,
 * recentActivity), so callers need no tracker instance. Keyword and area build a fresh sender or
 * tracker on each call.
 */
package app.tracking

import analytics.AnalyticsLogger
import analytics.EventLogger
import analytics.MainSearchEvent
import analytics.SearchButtonClickEvent
import app.analytics.EventTracker
import app.braze.BrazeAnalytics

class SearchTracker {

    data class MarketingData(
        val areaId: Long?,
        val areaName: String?,
        val keyword: String
    )

    class SearchSender {
        /**
         * A search counts as an area search only when both areaId and areaName are non-null, and
         * the button event's third argument repeats that test. For example, areaId = 5 with
         * areaName = null takes the main path: AnalyticsLogger gets null, null, the keyword and
         * MAIN, Braze logs the bare keyword, and EventTracker gets "main".
         */
        fun submitSearch(data: MarketingData) {
            // 이벤트 전송 1
            if (data.areaId != null && data.areaName != null) {
                AnalyticsLogger.get().mainSearchKeyword(
                    data.areaId.toDouble(),
                    data.areaName,
                    data.keyword,
                    MainSearchEvent.SearchKeywordType.AREA
                )

                BrazeAnalytics.getInstance()
                    .logAreaSearchResult(data.areaId, data.areaName, data.keyword)
            } else {
                AnalyticsLogger.get().mainSearchKeyword(
                    null,
                    null,
                    data.keyword,
                    MainSearchEvent.SearchKeywordType.MAIN
                )

                BrazeAnalytics.getInstance().logSearchKeyword(data.keyword)
            }

            // 이벤트 전송 2
            EventTracker.sendEvent(
                "click_main_search_button",
                data.keyword,
                if (data.areaId == null || data.areaName == null) "main" else "area"
            )
        }
    }

    class ScreenTracker {
        fun trackScreen(screenType: ScreenType) {
            // The when is exhaustive over ScreenType, so adding an enum value will not compile
            // until it is given a click type here.
            val clickType = when (screenType) {
                ScreenType.MAIN -> SearchButtonClickEvent.SearchClickType.MAIN
                ScreenType.AREA -> SearchButtonClickEvent.SearchClickType.AREA
                ScreenType.GOODS -> SearchButtonClickEvent.SearchClickType.GOODS
                ScreenType.DESTINATION -> SearchButtonClickEvent.SearchClickType.DESTINATION
            }

            // 이벤트 전송
            AnalyticsLogger.get().trackSearchClick(clickType)
        }
        fun trackArea(areaId: Long, areaName: String) {
            AnalyticsLogger.get().trackTicketSelection(areaId.toDouble(), areaName)
        }

        enum class ScreenType {
            MAIN, AREA, GOODS, DESTINATION
        }
    }

    val searchTracker = SearchSender()
    val screenTracker = ScreenTracker()

    /** Search screen events, for callers that log without holding a tracker. */
    companion object {
        val search = SearchEvents
        val recentActivity = RecentActivityEvent
    }

    object SearchEvents {
        /** A submitted keyword, with the area the search is limited to (if any). */
        val keyword = KeywordEvent
        /** A popular area picked on the search screen. */
        val area = AreaEvent
    }

    object KeywordEvent {
        /**
         * SearchSender holds no state, so a new instance per call behaves the same as the shared
         * searchTracker.
         */
        fun log(data: MarketingData) = SearchSender().submitSearch(data)
    }

    object AreaEvent {
        fun log(areaId: Long, areaName: String) = ScreenTracker().trackArea(areaId, areaName)
    }

    /** Taps on the recently viewed activities button ("more" is logged with id 0 and an empty name). */
    object RecentActivityEvent {
        fun log(activityId: Long, activityName: String) =
            EventLogger.recentActivity.logClick(activityId, activityName)
    }
}
