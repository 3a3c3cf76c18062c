/*
 * Builds the location_api_called tracking event. It carries the request timestamp exactly as the
 * caller formatted it.
 */
package analytics

import tracking.ClickEventBase

class LocationApiCalledEvent() : ClickEventBase() {
    constructor(locationApiRequestTimestamp: String) : this() {
        setEventName("location_api_called")
        setEventProperties(mapOf("location_api_request_timestamp" to locationApiRequestTimestamp))
    }
}
