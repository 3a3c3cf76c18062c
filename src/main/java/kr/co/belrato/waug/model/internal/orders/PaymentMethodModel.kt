/*
 * Carries the payment and discount method names as raw strings and maps each list onto its enum
 * when read. Matching is by exact constant name.
 */
package kr.co.belrato.waug.model.internal.orders

import kr.co.belrato.waug.order.paymentType.DiscountMethod
import kr.co.belrato.waug.order.paymentType.PaymentMethod

data class PaymentMethodModel(val payment: PaymentMethodList, val discount: DiscountMethodList) {

    data class PaymentMethodList(val paymentMethodList: List<String>) {
        // Names without a matching enum constant are skipped
        val availablePaymentMethodList: List<PaymentMethod>
            get() {
                // A new list is built on every read. It follows the input order, and a repeated
                // name appears once per occurrence.
                val result = arrayListOf<PaymentMethod>()
                for (str in paymentMethodList) {
                    val paymentMethod =
                        PaymentMethod.values().firstOrNull { it.name == str } ?: continue
                    result.add(paymentMethod)
                }
                return result
            }
    }

    data class DiscountMethodList(val discountMethodList: List<String>) {
        // Names without a matching enum constant are skipped
        val availableDiscountMethodList: List<DiscountMethod>
            get() {
                val result = arrayListOf<DiscountMethod>()
                // This works the same way as the payment list. For example, if only the first of
                // two names matches a DiscountMethod constant, the result has one entry.
                for (str in discountMethodList) {
                    val paymentMethod =
                        DiscountMethod.values().firstOrNull { it.name == str } ?: continue
                    result.add(paymentMethod)
                }
                return result
            }
    }
}
