// Stand-in for the 3DS2 error of Adyen Checkout 2.x (com.adyen.checkout:threeds,
// com.adyen.checkout.threeds.ThreeDS2Exception), which the registry does not serve.
package com.adyen.checkout.threeds

/** A 3D Secure 2 step (fingerprint or challenge) that could not be done. */
class ThreeDS2Exception(message: String, cause: Throwable? = null) : Exception(message, cause)
