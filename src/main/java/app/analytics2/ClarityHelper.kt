/*
 * Starts the Clarity SDK with the project ID read from a string resource and SDK logging set to
 * none; it runs again on every call.
 */
package app.analytics2

import android.content.Context
import app.res2.ClarityResources
import com.microsoft.clarity.Clarity
import com.microsoft.clarity.ClarityConfig
import com.microsoft.clarity.models.LogLevel

object ClarityHelper {

    fun initialize(context: Context) {
        Clarity.initialize(
            context = context,
            config = ClarityConfig(
                projectId = context.getString(ClarityResources.clarityProjectId),
                logLevel = LogLevel.None,
            )
        )
    }
}
