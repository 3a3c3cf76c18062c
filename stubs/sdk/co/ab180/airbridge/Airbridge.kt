// Stand-in for the Airbridge SDK entry point (io.airbridge:sdk-android, co.ab180.airbridge.Airbridge),
// which the registry does not serve. Tracking only: nothing leaves the device; the state is kept
// in memory so the app's calls behave consistently.
package co.ab180.airbridge

object Airbridge {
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
}
