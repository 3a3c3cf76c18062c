package app.payment.orderSelectCoupon

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.order.coupon.OrderCouponViewModel

@Composable
internal fun CouponAmountFlowCollector(
    viewModel: OrderCouponViewModel,
    onAmountErrorReceived: (String) -> Unit
) {
    // Keyed on Unit. Here applyFailure emits error responses, which are collected rather than
    // plain text.
    LaunchedEffect(Unit) {
        viewModel.applyFailure.collect(CouponAmountEmitter(onAmountErrorReceived))
    }
}
