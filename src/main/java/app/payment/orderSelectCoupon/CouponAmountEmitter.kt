/*
 * Passes the message text of each error response that a flow sends to the given callback, and
 * drops the rest of the response.
 */
package app.payment.orderSelectCoupon

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO

internal class CouponAmountEmitter(
    private val onAmountErrorReceived: (String) -> Unit
) : FlowCollector<ErrorResponseDTO<*>> {
                override suspend fun emit(value: ErrorResponseDTO<*>) {
                    onAmountErrorReceived(value.error.message)
                }
            }
