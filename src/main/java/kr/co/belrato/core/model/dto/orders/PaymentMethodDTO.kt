/*
 * Holds payment and discount method names, each list in its own wrapper class, so a
 * default-constructed instance carries two empty lists.
 */
package kr.co.belrato.core.model.dto.orders

data class PaymentMethodDTO(
    val payment: PaymentMethodList = PaymentMethodList(),
    val discount: DiscountMethodList = DiscountMethodList()
) {
    data class PaymentMethodList(val paymentMethodList: List<String> = listOf())
    data class DiscountMethodList(val discountMethodList: List<String> = listOf())
}
