/*
 * Reports one purchase to two trackers in turn: AdTracker's addToCart gets the type and count,
 * then FacebookTracker's shop events get the context, currency and encoded ids.
 */
package app.analytics.events

import android.content.Context
import app.analytics3.FacebookTracker
import app.booking.util.ListCodec
import ads.AdTracker

class PurchaseEvents {
    fun logPurchase(
        context: Context,
        type: String,
        numItems: Long?,
        currency: String,
        contentIds: List<String>?
    ) {
        AdTracker.AdEvents.addToCart(type, numItems)
        // A null contentIds skips ListCodec.encode and sends null.
        FacebookTracker.ShopEvents.instance.logAddToCart(
            context,
            type,
            contentIds?.let { ListCodec.encode(it) },
            currency
        )
    }
}
