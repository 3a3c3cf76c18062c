package analytics

import tracking.ClickEventBase

/**
 * event_name:page_view_accomodation_main_home
 *
 * パラメータ
 * @property service_code サービスコード
 */
class MinoZoHomeEvent() : ClickEventBase() {
    constructor(serviceCode: String) : this() {
        // The event name string must match the recorded name exactly.
        setEventName("page_view_accomodation_main_home")
        setEventProperties(mapOf("service_code" to serviceCode))
    }
}
