/*
 * Collects the view model's listFailure flow once each time this composable enters composition,
 * and sends each error message to the callback through CouponErrorEmitter.
 */
package app.payment.orderSelectCoupon

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.order.coupon.OrderCouponViewModel

@Composable
internal fun CouponErrorFlowCollector(
    viewModel: OrderCouponViewModel,
    onCouponErrorReceived: (String) -> Unit
) {
    LaunchedEffect(Unit) {
        viewModel.listFailure.collect(CouponErrorEmitter(onCouponErrorReceived))
    }
}
