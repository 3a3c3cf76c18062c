/*
 * Passes a service code unchanged to the analytics logger's service-click event.
 */
package app.tracking

import analytics.AnalyticsLogger

class ServiceTracker {
    class ServiceSender {
        fun trackService(serviceCode: String) {
            AnalyticsLogger.client().trackServiceClick(serviceCode)
        }
    }

    val sender = ServiceSender()
}
