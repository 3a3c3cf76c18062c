/*
 * Wraps the Airbridge SDK: starts tracking and registers the Braze and Amplitude device ids as
 * Airbridge device aliases.
 */
package analytics.airbridge

import analytics.AnalyticsLogger
import android.content.Context
import co.ab180.airbridge.Airbridge
import com.braze.Braze

object AirbridgeTracker {

    fun startTracking() {
        Airbridge.startTracking()
    }

    fun registerDeviceAliases(context: Context) {
        Airbridge.setDeviceAlias(
            "braze_device_id",
            Braze.getInstance(context).deviceId,
        )
        // When no Amplitude client is available, orEmpty sends an empty alias instead of null.
        Airbridge.setDeviceAlias(
            "amplitude_device_id",
            AnalyticsLogger.getInstance().amplitude()?.deviceId().orEmpty(),
        )
    }
}
