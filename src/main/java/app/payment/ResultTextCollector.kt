/*
 * On each Unit emission, reads the payment option through readPaymentOptionValue and takes its
 * name. A non-null name is written into nameState; otherwise nameState is left unchanged and the
 * view model's onPaymentOptionMissing runs instead.
 */
package app.payment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.orderpay.OrderPayViewModel
import checkout.defaults.PaymentViewData
import kotlinx.coroutines.flow.FlowCollector

class ResultTextCollector(
    private val viewModel: OrderPayViewModel,
    private val paymentState: State<PaymentViewData?>,
    private val nameState: MutableState<String>
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Without a selected payment option the view model handles the event itself.
        val paymentText = readPaymentOptionValue(paymentState)?.name
        // The two branches exclude each other, so one emission never both writes a name and
        // reports a missing option.
        if (paymentText != null) {
            writeNameValue(nameState,  paymentText)
        } else {
            viewModel.onPaymentOptionMissing()
        }
    }
}
