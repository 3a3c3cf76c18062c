package app.analytics

import android.app.Application
import android.net.Uri
import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.AirbridgeOptionBuilder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Starts the Airbridge SDK and hands on what it reports: deferred links and the device id. */
object AirbridgeManager {
    private const val APP_NAME = "waug"

    fun initialize(application: Application) {
        Airbridge.initializeSDK(
            application,
            AirbridgeOptionBuilder(APP_NAME, application.getString(R.string.airbridge_app_token)).build()
        )
    }

    /**
     * Asks Airbridge for the link that brought the user to install the app. Returns false when no
     * request was made; [onLink] runs only when a link arrives.
     */
    fun handleDeferredDeeplink(onLink: (Uri) -> Unit): Boolean =
        Airbridge.handleDeferredDeeplink { uri -> uri?.let(onLink) }

    /** The device's Airbridge id and its advertising id. */
    fun observeDeviceInfo(): Flow<DeviceInfo> = flow {
        val info = Airbridge.getDeviceInfo()
        emit(DeviceInfo(info.getUUID(), info.getGoogleAdvertisingIdInfo().id))
    }

    data class DeviceInfo(val deviceUUID: String, val gaId: String)
}
