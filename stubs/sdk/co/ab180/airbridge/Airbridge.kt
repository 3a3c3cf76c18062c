// Stand-in for the Airbridge SDK entry point (io.airbridge:sdk-android, co.ab180.airbridge.Airbridge),
// which the registry does not serve. Tracking only: nothing leaves the device; the state is kept
// in memory so the app's calls behave consistently.
package co.ab180.airbridge

object Airbridge {
    @Volatile
    private var option: AirbridgeOption? = null

    /** Keeps the app's option; the stand-in contacts no server. */
    @JvmStatic
    fun initializeSDK(application: android.app.Application, option: AirbridgeOption) {
        this.option = option
    }

    /**
     * The link install attribution gives this install, as the SDK would get it from its server:
     * none unless a test's own call sets one; handed once.
     */
    @Volatile
    @JvmStatic
    var deferredDeeplink: android.net.Uri? = null

    /**
     * Asks for the link that led to this install: with one given, [onSuccess] gets it and this
     * returns true; without one no request is made and this returns false.
     */
    @JvmStatic
    fun handleDeferredDeeplink(onSuccess: (android.net.Uri?) -> Unit): Boolean {
        val link = deferredDeeplink ?: return false
        deferredDeeplink = null
        onSuccess(link)
        return true
    }
    private val deviceAliases = linkedMapOf<String, String>()

    @Volatile
    private var tracking = false

    @JvmStatic
    fun startTracking() {
        tracking = true
    }

    @JvmStatic
    fun setDeviceAlias(key: String, value: String) {
        synchronized(deviceAliases) { deviceAliases[key] = value }
    }

    private val pendingEvents = ArrayDeque<Triple<String, String?, String?>>()

    /** Queues one event (category, action, label) while tracking is on; the oldest go past 100. */
    @JvmStatic
    @JvmOverloads
    fun trackEvent(category: String, action: String? = null, label: String? = null) {
        if (!tracking) return
        synchronized(pendingEvents) {
            pendingEvents.addLast(Triple(category, action, label))
            while (pendingEvents.size > 100) pendingEvents.removeFirst()
        }
    }

    private val deviceUUID: String by lazy { java.util.UUID.randomUUID().toString() }

    /** This device's ids: a UUID made once per process, and an empty advertising id (no ad service here). */
    @JvmStatic
    fun getDeviceInfo(): DeviceInfo = DeviceInfo(deviceUUID, AdvertisingIdInfo("", true))

    class DeviceInfo(private val uuid: String, private val advertisingIdInfo: AdvertisingIdInfo) {
        fun getUUID(): String = uuid
        fun getGoogleAdvertisingIdInfo(): AdvertisingIdInfo = advertisingIdInfo
    }

    class AdvertisingIdInfo(val id: String, val isLimitAdTrackingEnabled: Boolean)
}
