package app.payment.orderSelectCoupon

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.order.coupon.OrderCouponViewModel

@Composable
internal fun CouponSelectionFlowCollector(
    viewModel: OrderCouponViewModel,
    couponCodeState: (String?) -> Unit
) {
    // Collected once per entry, and each discount text replaces the button text state.
    LaunchedEffect(Unit) {
        viewModel.discountText.collect(CouponSelectionEmitter(couponCodeState))
    }
}
