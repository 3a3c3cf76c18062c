/*
 * Builds the payment URL by joining domain and reserve ID with no separator.
 */
package kr.co.belrato.core.model.payments

data class NaverPayDataDTO(
    val naverServiceDomain: String = "",
    val reserveId: String = "",
) {
    fun getPaymentUrl(): String = "$naverServiceDomain$reserveId"
}
