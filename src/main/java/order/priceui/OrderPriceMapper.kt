package order.priceui

import android.content.Context
import app.pricing.summary.toOrderPriceSummary
import checkout.defaults.PaymentInfoViewData
import kr.co.belrato.core.model.payments.orderPrice.OrderPriceDTO
import settings2.LocaleHelper

fun OrderPriceDTO.toOrderPriceUiModel(context: Context): PaymentInfoViewData {
    return PaymentInfoViewData(
        header = PaymentInfoViewData.PaymentInfoHeader(realAmountPaidByUser),
        orderPriceSummary = toOrderPriceSummary(this, context),
        totalPrice = PaymentInfoViewData.PaymentTotalPrice(
            amountPaidByUser = amountPaidByUser,
            realAmountPaidByUser = realAmountPaidByUser,
            showCurrency = LocaleHelper.getCurrencyCode(context) != purchaseInfo.currency,
            currency = purchaseInfo.currency
        )
    )
}
