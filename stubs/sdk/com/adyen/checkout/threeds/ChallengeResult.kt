// Stand-in for the challenge result of Adyen Checkout 2.x (com.adyen.checkout:threeds,
// com.adyen.checkout.threeds.ChallengeResult), which the registry does not serve.
package com.adyen.checkout.threeds

/**
 * The outcome of a finished challenge: [payload] is the Base64 JSON ({"transStatus": ...}) that
 * is sent back to the server, which alone decides whether the payment is authorised.
 */
class ChallengeResult(val payload: String)
