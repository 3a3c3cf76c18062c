package tracker

import analytics.AnalyticsLogger
import tracking.ClickEventBase

/**
 * The analytics of the Korean train (Renbevan) main screen, grouped by what is logged: page views
 * and clicks in its goods sections. Everything goes through the shared [AnalyticsLogger].
 */
object Analytics {

    val pageView: PageView = PageView

    val sectionClick: SectionClick = SectionClick

    object PageView {
        val renbevan: Renbevan = Renbevan

        object Renbevan {
            /** The train main screen was opened. */
            fun logMain() {
                AnalyticsLogger.get().track(ClickEventBase().apply { eventName = "page_view_renbevan_main" })
            }
        }
    }

    object SectionClick {
        /** The logger the section clicks go to (see logging.logSectionClick / logItemClick). */
        val logger: AnalyticsLogger get() = AnalyticsLogger.get()
    }
}
