/*
 * Collects string messages and sends each one to a callback, then asks the view model to reload,
 * so every message is followed by one reload.
 */
package app.payment.orderSelectCoupon

import app.order.coupon.OrderCouponViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class CouponCodeEmitter(
    private val onCouponCodeChanged: (String) -> Unit,
    private val viewModel: OrderCouponViewModel
) : FlowCollector<String> {
                override suspend fun emit(value: String) {
                    onCouponCodeChanged(value)
                    viewModel.reload()
                }
            }
