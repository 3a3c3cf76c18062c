package app.tracking

import analytics.AnalyticsLogger
import tracking.ClickEventBase

/** Page views of the service main screens (accommodation services by their service code). */
class ServiceMainLogger {

    val screen = Screen()

    class Screen {
        /** The main screen of the service [serviceCode] was opened. */
        fun log(serviceCode: String) {
            AnalyticsLogger.get().track(ClickEventBase().apply {
                eventName = "page_view_service_main"
                params = mapOf("service_code" to serviceCode)
            })
        }
    }
}
