package analytics

/** The older XML screens' way into analytics: each call records its event through [AnalyticsLogger]. */
class AnalyticsHelper private constructor() {

    /** Records that the page of theme [themeId], titled [themeName], was viewed. */
    fun setThemeInfo(themeId: Long, themeName: String) {
        AnalyticsLogger.getInstance().trackThemeClick(themeId, themeName)
    }

    companion object {
        private val shared by lazy { AnalyticsHelper() }

        @JvmStatic
        fun getInstance(): AnalyticsHelper = shared
    }
}
