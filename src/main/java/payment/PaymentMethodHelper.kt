package payment

import android.content.Context
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.PaymentDTO
import kr.co.belrato.waug.StringResources

/** The name of a booking's payment method, as the order details show it. */
object PaymentMethodHelper {

    /** The text of [dto]'s payMethod; an unknown or missing method gives an empty string. */
    fun getPaymentMethodText(dto: PaymentDTO, context: Context): String = when (dto.payMethod) {
        "toss" -> context.getString(StringResources.term_payment_toss)
        "naverPay" -> context.getString(StringResources.term_payment_naver_pay)
        "keyin" -> context.getString(StringResources.term_payment_keyin)
        "point" -> context.getString(StringResources.term_payment_point)
        else -> ""
    }
}
