package tracking

/** The older screens' event groups for [Tracker.trackEvent]. */
class Tracking {
    /** The home's category tabs: overseas (해외) and domestic (국내). */
    enum class TrackingCategory { 해외, 국내 }
}
