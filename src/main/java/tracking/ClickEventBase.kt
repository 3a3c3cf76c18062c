package tracking

/**
 * One analytics event: its name and the parameters it carries. The event classes set both in their
 * constructors (some through [name]/[params], some through [setEventName]/[setEventProperties]);
 * AnalyticsLogger hands them on to the analytics SDK.
 */
open class ClickEventBase {

    var eventName: String = ""

    /** The same value as [eventName]. */
    var name: String
        get() = eventName
        set(value) {
            eventName = value
        }

    var params: Map<String, Any?> = emptyMap()

    @JvmName("assignEventName")
    fun setEventName(eventName: String) {
        this.eventName = eventName
    }

    fun setEventProperties(properties: Map<String, Any?>) {
        params = properties
    }
}
