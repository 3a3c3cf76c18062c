/*
 * Payment and discount method names, each list nested in its own wrapper object and empty by
 * default.
 */
package kr.co.belrato.core.data.model.response.orders

data class PaymentMethodDTO(
    val payment: PaymentMethodList = PaymentMethodList(),
    val discount: DiscountMethodList = DiscountMethodList(),
) {
    data class PaymentMethodList(
        val paymentMethodList: List<String> = emptyList()
    )
    data class DiscountMethodList(
        val discountMethodList: List<String> = emptyList()
    )
}
