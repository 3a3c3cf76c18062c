/*
 * Logs a checkout-start shop event through FacebookTracker, with the content list packed by
 * ListCodec into one argument.
 */
package app.tracking

import android.content.Context
import app.analytics3.FacebookTracker
import app.booking.util.ListCodec

/**
 * Content related tracking
 */
class ContentTracker {
    
    data class ContentEvent(
        val type: String,
        val contents: List<Any>
    )
    
    class ContentSender {
        fun sendContent(context: Context, data: ContentEvent) {
            val shopEvents = FacebookTracker.ShopEvents
            // The event type passes through unchanged.
            shopEvents.logInitiatedCheckout(context, data.type, ListCodec.encode(data.contents))
        }
    }
    
    // Sub-modules
    val contentSender = ContentSender()
}
