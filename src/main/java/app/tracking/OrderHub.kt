package app.tracking

import ads.AdTracker
import analytics.AnalyticsLogger
import android.content.Context

/**
 * Order and linking related tracking
 */
class OrderHub {
    
    sealed class OrderEvent
    
    class OrderLinker {
        fun linkOrder(context: Context, data: OrderEvent) {
            val tracker = AdTracker.AdEvents
            // No order event is handled here; every call fails with a NullPointerException.
            throw NullPointerException()
        }
    }
    
    class OrderTracker {
        /**
         * Sends all three order identifiers in one logger call, unconverted.
         */
        fun trackOrder(orderId: Long, orderNumberId: Long, orderNumber: String) {
            AnalyticsLogger.get().trackLocation(orderNumberId, orderId, orderNumber)
        }
    }
    
    // Sub-modules
    val orderLinker = OrderLinker()
    val orderTracker = OrderTracker()
}
