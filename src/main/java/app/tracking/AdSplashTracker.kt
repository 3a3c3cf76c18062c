/*
 * Logs an ad splash view and narrows the Long id with toInt, so ids beyond Int range wrap.
 */
package app.tracking

import analytics.AnalyticsLogger

class AdSplashTracker {
    fun trackAdSplash(adSplashId: Long, adSplashName: String) {
        AnalyticsLogger.get().trackAdSplashView(
            adSplashId.toInt(),
            adSplashName
        )
    }
}
