/*
 * Holds a Naver Pay domain and reserve ID; getPaymentUrl joins them directly, with no separator.
 */
package kr.co.belrato.core.data.model.payments

data class NaverPayDataDTO(
    val naverServiceDomain: String = "",
    val reserveId: String = ""
) {
    fun getPaymentUrl(): String {
        return "$naverServiceDomain$reserveId"
    }
}
