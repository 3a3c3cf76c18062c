/*
 * Shows the refund detail screen for one booking and closes it when the view model emits an
 * outcome. The view model's loading, refund-eligibility and detail flows are turned into Compose
 * state. Three event flows each end the screen, and the toolbar's back button also closes it but
 * skips setResult.
 */
package refunddetail2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.launch
import app.refund2.RefundViewModel
import refundcontent.RefundDetailContent
import app.res2.StringResources as StringIds
import app.ui.collapse.LayoutScaffold
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import ui.loading.WithdrawBody

/**
 * The default view model is built through its Factory from bookingId, isRefundable and
 * cancellableItems, so a caller passing its own viewModel bypasses these arguments.
 */
@Composable
fun RefundDetailScreen(
    modifier: Modifier = Modifier,
    bookingId: Long,
    isRefundable: Boolean,
    cancellableItems: List<String>?,
    viewModel: RefundViewModel = hiltViewModel(
        creationCallback = { factory: RefundViewModel.Factory ->
            factory.create(
                bookingId,
                isRefundable,
                cancellableItems,
            )
        }
    ),
    onFinish: () -> Unit,
    handleToast: (message: String) -> Unit,
    setResult: () -> Unit,
) {
    // Each collectAsState recomposes the screen whenever its flow emits.
    val isLoading by viewModel.loadingState.collectAsState()
    val isFooterVisible by viewModel.canRefund.collectAsState()
    val refundDetailModel by viewModel.refundDetail.collectAsState()
    // Every event stream reports its result and closes the screen.
    LaunchedEffect(Unit) {
        // Keyed on Unit, the effect starts once and is not restarted by recomposition. Each
        // collect runs in its own launch because collect suspends and would block the collectors
        // after it.
        launch {
            // A message is toasted only if it is not blank after trim. setResult always runs
            // before onFinish.
            viewModel.dataEvents.collect { data ->
                if (data.message.trim().isNotEmpty())
                    handleToast(data.message)
                setResult()
                onFinish()
            }
        }
        launch {
            // Completion events carry no message, so nothing is toasted.
            viewModel.completionEvents.collect {
                setResult()
                onFinish()
            }
        }
        launch {
            viewModel.actionRequests.collect { data ->
                if (data.message.trim().isNotEmpty())
                    handleToast(data.message)
                setResult()
                onFinish()
            }
        }
    }
    // The spinner shows only while loading, and WithdrawBody is always composed with the current
    // visibility flag. The content stays empty until the detail model is non-null, and its retry
    // calls observeBooking again.
    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(if (isRefundable) StringIds.refundableTitle else StringIds.notRefundableTitle),
                onBack = onFinish
            )
        },
        bottomBar = {
            if (isLoading)
                SpinnerLoading()
            WithdrawBody(
                isFooterVisible
            )
        },
        content = {
            refundDetailModel?.let { model ->
                RefundDetailContent(
                    errorModel = model,
                    isRefundable = isRefundable,
                    tryAgain = { viewModel.observeBooking() }
                )
            }
        }
    )
}
