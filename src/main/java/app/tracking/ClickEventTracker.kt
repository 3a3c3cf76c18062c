/*
 * Reports a completed registration of the given type to AdTracker, then to the Facebook tracker
 * along with the context.
 */
package app.tracking

import android.content.Context
import ads.AdTracker
import app.analytics3.FacebookTracker

class ClickEventTracker {

    class EventSender {
        fun sendEvent(context: Context, type: String) {
            AdTracker.AdEvents.completeRegistration(type)

            FacebookTracker.ShopEvents.logCompleteRegistration(context, type)
        }
    }

    val eventSender = EventSender()
}
