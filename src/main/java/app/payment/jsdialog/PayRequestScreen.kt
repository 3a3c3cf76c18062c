/*
 * Hosts a payment web page and turns its outcomes into dialogs or a result callback. Three
 * remembered states connect the parts: a loading flag set by the page start and finish callbacks,
 * a failed order result collected from the view model, and a pending JavaScript confirm. Each
 * non-null state draws a message dialog in the overlay, and setting it back to null removes that
 * dialog.
 */
package app.payment.jsdialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.payment.result.OrderResultViewModel
import app.ui.collapse.LayoutScaffold
import app.ui.dialogs.showMessageDialog
import kotlinx.coroutines.launch
import payment.webview.PayRequestContent
import resources.StringKeys
import toolbar.ToolbarView
import ui.loading.WithdrawBody

@Composable
fun PayRequestScreen(
    modifier: Modifier = Modifier,
    redirectUrl: String,
    payRequestViewModel: OrderResultViewModel,
    finish: () -> Unit,
    handleOrderResult: (Boolean) -> Unit,
) {
    // True from page start until page finish; it feeds the loading body rather than any dialog.
    val dialogVisible = remember { mutableStateOf(false) }
    // Non-null only while a failed result with a non-empty message waits in its dialog.
    var paymentRequestState = remember { mutableStateOf<OrderResultViewModel.OrderResult?>(null) }
    // Holds the latest confirm request, whose JsResult must get confirm or cancel.
    var jsConfirmState = remember { mutableStateOf<JsConfirm?>(null) }

    // Keyed on Unit, so collection starts once on entering composition, is not restarted by
    // recomposition, and is cancelled on leaving.
    LaunchedEffect(Unit) {
        launch {
            payRequestViewModel.results.collect {
                // A failed result that carries a message is shown in a dialog first
                if (it.isSuccess) {
                    handleOrderResult(true)
                } else if (it.message.isNotEmpty()) {
                    setPaymentRequestState(paymentRequestState, it)
                } else {
                    // A failure with an empty message skips the dialog and reports false at once.
                    handleOrderResult(false)
                }
            }
        }
    }

    // Both dialogs can show together when an order failure and a confirm are pending at once.
    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(StringKeys.payRequestTitle),
                onBack = finish
            )
        },
        loading = {
            WithdrawBody(isLoading = isDialogVisible(dialogVisible))
        },
        overlay = {
            val pendingResult = getPaymentRequestState(paymentRequestState)
            if (pendingResult != null) {
                // Confirming reports a failed order, while dismissing only clears the pending
                // result.
                showMessageDialog(
                    message = pendingResult.message,
                    confirmText = stringResource(StringKeys.ok),
                    onDismiss = remember { { setPaymentRequestState(paymentRequestState, null) } },
                    onConfirm = remember(handleOrderResult) { { handleOrderResult(false) } },
                )
            }

            val confirmState = getJsConfirmState(jsConfirmState)
            if (confirmState != null) {
                // Callbacks are keyed on the JsResult, so a new request never answers an older
                // one; a null message shows as empty text.
                showMessageDialog(
                    message = confirmState.message.orEmpty(),
                    onDismiss = remember { { setJsConfirmState(jsConfirmState, null) } },
                    onConfirm = remember(confirmState.result) { { confirmState.result.confirm() } },
                    onCancel = remember(confirmState.result) { { confirmState.result.cancel() } },
                )
            }
        },
        content = {
            PayRequestContent(
                redirectUrl = redirectUrl,
                onPageStartedCallback = remember { { setDialogVisible(dialogVisible, true) } },
                onPageFinishedCallback = remember { { setDialogVisible(dialogVisible, false) } },
                onJsConfirm = remember {
                    { message, result ->
                        setJsConfirmState(jsConfirmState, JsConfirm(message, result))
                    }
                },
            )
        }
    )
}

private fun isDialogVisible(state: MutableState<Boolean>): Boolean = state.value

private fun setDialogVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun getPaymentRequestState(state: MutableState<OrderResultViewModel.OrderResult?>): OrderResultViewModel.OrderResult? =
    state.value

private fun setPaymentRequestState(
    state: MutableState<OrderResultViewModel.OrderResult?>,
    value: OrderResultViewModel.OrderResult?,
) {
    state.value = value
}

private fun getJsConfirmState(state: MutableState<JsConfirm?>): JsConfirm? = state.value

/**
 * Set with a new JsConfirm from the page's confirm callback, and with null on dismiss.
 */
private fun setJsConfirmState(state: MutableState<JsConfirm?>, value: JsConfirm?) {
    state.value = value
}
