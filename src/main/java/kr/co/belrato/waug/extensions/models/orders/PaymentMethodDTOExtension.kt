package kr.co.belrato.waug.extensions.models.orders

import kr.co.belrato.core.data.model.response.orders.PaymentMethodDTO
import kr.co.belrato.waug.order.paymentType.DiscountMethod
import kr.co.belrato.waug.order.paymentType.PaymentMethod

/**
 * get enum values of the list that in the discount method list
 * - returns empty list if no object exists or invalid
 */
fun PaymentMethodDTO.DiscountMethodList.getAvailableDiscountMethodList() =
    this.discountMethodList
        .mapNotNull { enumName ->
            DiscountMethod.values()
                .firstOrNull { it.name == enumName }
        }

/**
 * get enum values of the list that in the payment method list
 * - returns empty list if no object exists or invalid
 */
fun PaymentMethodDTO.PaymentMethodList.getAvailablePaymentMethodList() =
    this.paymentMethodList
        .mapNotNull { enumName ->
            PaymentMethod.values()
                .firstOrNull { it.name == enumName }
        }

/** [getAvailableDiscountMethodList] of [discountMethodList], for callers that pass the list. */
@JvmName("availableDiscountMethodListOf")
fun getAvailableDiscountMethodList(discountMethodList: PaymentMethodDTO.DiscountMethodList) =
    discountMethodList.getAvailableDiscountMethodList()

/** [getAvailablePaymentMethodList] of [paymentMethodList], for callers that pass the list. */
@JvmName("availablePaymentMethodListOf")
fun getAvailablePaymentMethodList(paymentMethodList: PaymentMethodDTO.PaymentMethodList) =
    paymentMethodList.getAvailablePaymentMethodList()
