/*
 * Converts an order price DTO into payment-info view data. The header and payment total use
 * realAmountPaidByUser, while the displayed total uses amountPaidByUser. The currency flag is set
 * when the locale currency code differs from the purchase currency.
 */
package order.priceui

import android.content.Context
import app.pricing.summary.toOrderPriceSummary
import checkout.defaults.PaymentInfoViewData
import kr.co.belrato.core.model.payments.orderPrice.OrderPriceDTO
import settings2.LocaleHelper

fun OrderPriceDTO.toOrderPriceUiModel(context: Context): PaymentInfoViewData {
    return PaymentInfoViewData(
        header = PaymentInfoViewData.Header(realAmountPaidByUser),
        orderPrice = toOrderPriceSummary(context),
        totalPrice = PaymentInfoViewData.TotalPrice(
            totalPrice = amountPaidByUser,
            paymentTotalPrice = realAmountPaidByUser,
            isDifferentPaymentAndUserCurrency = LocaleHelper.getCurrencyCode(context) != purchaseInfo.currency,
            paymentCurrency = purchaseInfo.currency
        )
    )
}
