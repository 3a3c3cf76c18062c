/*
 * Holds one client that is created once, when the holder itself is built.
 */
package analytics

import android.content.Context

internal class AnalyticsClientHolder(
    apiKey: String,
    context: Context
) {
    val client: Z5.c_2

    init {
        // The application context is passed on so that the client does not keep the caller's
        // context.
        client = Z5.c_2(
            apiKey = apiKey,
            context = context.applicationContext,
            logger = AnalyticsLogger.create(),
        )
    }
}
