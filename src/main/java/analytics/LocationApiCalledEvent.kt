package analytics

import a6.a_2

class LocationApiCalledEvent() : a_2() {
    /**
     * The timestamp string is passed through as given; its format is never checked.
     */
    constructor(locationApiRequestTimestamp: String) : this() {
        K0("location_api_called")
        J0(Ke.V_2.n("location_api_request_timestamp" to locationApiRequestTimestamp))
    }
}
