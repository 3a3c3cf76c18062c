/*
 * Copies onlyPoint, currency and usedPoint from an order price's purchase info into
 * PurchaseInfoData without conversion.
 */
package order.priceui

import checkout.defaults.PurchaseInfoData
import kr.co.belrato.core.model.payments.orderPrice.OrderPriceDTO

fun OrderPriceDTO.toPurchaseSummaryUiModel(): PurchaseInfoData {
    return PurchaseInfoData(
        onlyPoint = purchaseInfo.onlyPoint,
        currency = purchaseInfo.currency,
        usedPoint = purchaseInfo.usedPoint,
    )
}
