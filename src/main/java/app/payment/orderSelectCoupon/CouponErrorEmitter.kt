/*
 * Takes each error response from a flow, pulls out its message string and passes that string to
 * the given callback.
 */
package app.payment.orderSelectCoupon

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO

internal class CouponErrorEmitter(
    private val onCouponErrorReceived: (String) -> Unit
) : FlowCollector<ErrorResponseDTO<*>> {
                override suspend fun emit(value: ErrorResponseDTO<*>) {
                    onCouponErrorReceived(value.error.message)
                }
            }
