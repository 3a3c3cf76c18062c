// Stand-in for the Airbridge SDK's standard event categories (co.ab180.airbridge.event.StandardEventCategory),
// which the registry does not serve: the category names Airbridge predefines for its standard events.
package co.ab180.airbridge.event

object StandardEventCategory {
    const val SIGN_UP = "airbridge.user.signup"
    const val SIGN_IN = "airbridge.user.signin"
    const val SIGN_OUT = "airbridge.user.signout"
    const val PRODUCT_DETAILS_VIEW = "airbridge.ecommerce.product.viewed"
    const val ADD_TO_CART = "airbridge.ecommerce.product.addedToCart"
}
