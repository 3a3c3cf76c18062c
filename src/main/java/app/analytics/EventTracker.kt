package app.analytics

import co.ab180.airbridge.Airbridge

/** Sends the app's attribution events to Airbridge: a category with an optional action and label. */
object EventTracker {
    // Airbridge's standard event categories.
    private const val HOME_VIEW = "airbridge.ecommerce.home.viewed"
    private const val PRODUCT_DETAILS_VIEW = "airbridge.ecommerce.product.viewed"

    fun sendEvent(category: String, action: String? = null, label: String? = null) {
        Airbridge.trackEvent(category, action, label)
    }

    /** A product detail view: the product type as action, its id as label. */
    fun trackProductViewed(productType: String, productId: String) {
        sendEvent(PRODUCT_DETAILS_VIEW, productType, productId)
    }

    fun trackHomeViewed() {
        sendEvent(HOME_VIEW)
    }
}
