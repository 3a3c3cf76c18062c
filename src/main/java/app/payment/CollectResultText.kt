/*
 * On each paymentDoneEvent, writes the name of the payment option read from paymentState into
 * nameState, or calls onPaymentOptionMissing when no name can be read.
 */
package app.payment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.orderpay.OrderPayViewModel
import checkout.defaults.PaymentViewData

suspend fun CollectResultText(
    viewModel: OrderPayViewModel,
    paymentState: State<PaymentViewData?>,
    nameState: MutableState<String>
) {
    viewModel.paymentDoneEvent.collect(ResultTextCollector(viewModel, paymentState, nameState))
}
