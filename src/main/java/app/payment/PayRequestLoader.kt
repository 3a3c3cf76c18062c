package app.payment

import androidx.compose.runtime.State
import app.orderpay.OrderPayViewModel
import checkout.defaults.PurchaseInfoData
import coupon.SelectedCouponData
import kr.co.belrato.core.model.body.payments.PayRequestBody

class PayRequestLoader(
    private val viewModel: OrderPayViewModel,
    private val orderKey: String,
    private val paymentTypeState: State<String?>,
    private val purchaseInfoState: State<PurchaseInfoData?>,
    private val couponState: State<SelectedCouponData?>
) {
    /**
     * Each retry reads the states when it arrives, so the request uses the latest selections
     * rather than those present when this loader was built.
     */
    suspend fun load() {
        viewModel.retryEvent.collect {
            // A retry is ignored until both a payment type and purchase info are available
            val paymentType = readPaymentTypeValue(paymentTypeState) ?: return@collect
            val purchaseInfo = readPriceValue(purchaseInfoState) ?: return@collect
            // The coupon is optional; without one, couponCode is sent as null.
            val coupon = readCouponValue(couponState)
            viewModel.submitPayment(
                PayRequestBody(
                    orderNum = orderKey,
                    currencyId = purchaseInfo.currency,
                    payMethod = paymentType,
                    usePoint = purchaseInfo.usedPoint,
                    couponCode = coupon?.code
                )
            )
        }
    }
}
