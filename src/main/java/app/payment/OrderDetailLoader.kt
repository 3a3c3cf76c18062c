/*
 * Forwards each receipt event from the view model to a callback, along with the payment type read
 * from state when that receipt arrives.
 */
package app.payment

import androidx.compose.runtime.State
import app.orderpay.OrderPayViewModel
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO

class OrderDetailLoader(
    private val viewModel: OrderPayViewModel,
    private val onOrderDetail: (OrderDetailDTO, String) -> Unit,
    private val paymentTypeState: State<String?>
) {
    suspend fun load() {
        viewModel.receiptEvent.collect { receipt ->
            val paymentType = readPaymentTypeValue(paymentTypeState)
            // A missing payment type is passed as an empty string, so the receipt is still
            // delivered.
            onOrderDetail(receipt, paymentType.orEmpty())
        }
    }
}
