package analytics

import a6.a_2

/**
 * event_name:page_view_accomodation_main_home
 *
 * パラメータ
 * @property service_code サービスコード
 */
class MinoZoHomeEvent() : a_2() {
    constructor(serviceCode: String) : this() {
        // The event name string must match the recorded name exactly.
        K0("page_view_accomodation_main_home")
        J0(Ke.V_2.n("service_code" to serviceCode))
    }
}
