/*
 * Passes each nullable string from a flow to a setter without changing it, and null is passed on
 * too.
 */
package app.payment.orderSelectCoupon

import kotlinx.coroutines.flow.FlowCollector

internal class CouponSelectionEmitter(
    private val couponCodeState: (String?) -> Unit
) : FlowCollector<String?> {
                override suspend fun emit(value: String?) {
                    couponCodeState(value)
                }
            }
