/*
 * Holds the order number and short code sent together for an affiliate payment completion.
 */
package kr.co.belrato.core.model.body.affiliate

class AffiliateCompletePaymentBody(
    val orderNumber: String,
    val shortCode: String
)
