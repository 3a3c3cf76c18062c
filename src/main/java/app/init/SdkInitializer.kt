/*
 * Loads the shared AnalyticsLogger instance with the given Android context and an OptionalParams
 * that names the analytics environment.
 */
package app.init

import analytics.AnalyticsClient
import analytics.AnalyticsLogger
import analytics.OptionalParams
import android.content.Context

object SdkInitializer {
    /**
     * Has no guard, so each call runs load again with a new OptionalParams.
     */
    fun initialize(context: Context) {
        // The environment is chosen from the build variant name
        AnalyticsLogger.getInstance().load(
            context,
            OptionalParams(
                if ("realVersion".contains("real")) AnalyticsClient.Environment.PRODUCTION else AnalyticsClient.Environment.DEVELOPMENT
            )
        )
    }
}
