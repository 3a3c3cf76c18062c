/*
 * Shows a refund detail screen driven by a view model: it reads loading, refunding and detail
 * state and turns the view model's event flows into toasts, a result dialog or leaving the screen.
 * Once detail exists, the bottom bar appears. Tapping refund stores its flag, which opens a
 * confirmation dialog. Confirming calls fetchBookingStatus with the booking values and that flag.
 * A later loadingEvents value opens DialogByRefundSuccess, and its confirm finishes with true.
 * Both dialog states use rememberSaveable, so an open dialog is restored after the activity is
 * recreated.
 */
package refunddetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.weldalor.refund.WeldaLorPassRefundViewModel
import app.ui.dialogs.MessageDialog
import kotlinx.coroutines.launch
import weldalor.resources.WeldaLorStringResources
import refundbottom.RefundDetailByWeldaLorPassScreenBottom
import selriro.DialogByRefundSuccess
import app.res2.DrawableResources
import app.res2.StringResources
import app.ui.collapse.WaugLayoutScaffold
import toolbar.ToolbarView
import ui.loading.InitLoading
import ui.loading.WithdrawBody

/**
 * The view model is built from these booking values only when first created; later changes to them
 * reach fetchBookingStatus but not the view model.
 */
@Composable
fun refundDetailScreen(
    modifier: Modifier = Modifier,
    bookingNumber: String,
    bookingId: Long,
    travelerId: Long?,
    viewModel: WeldaLorPassRefundViewModel = hiltViewModel<WeldaLorPassRefundViewModel, WeldaLorPassRefundViewModel.Factory>(
        creationCallback = { factory ->
            factory.create(
                bookingNumber,
                bookingId,
                travelerId,
            )
        },
    ),
    onFinish: (Boolean) -> Unit,
    showToast: (String) -> Unit
) {
    // collectAsState with no initial value requires StateFlows, so each value starts from the
    // flow's current value and every change recomposes the screen.
    val loading by viewModel.loading.collectAsState()
    val refunding by viewModel.refunding.collectAsState()
    val detail by viewModel.refundDetail.collectAsState()

    // Set by the bottom bar; while not null, the refund confirmation dialog is shown
    var refundConfirmDialog by rememberSaveable { mutableStateOf<Boolean?>(null) }
    // Null hides the result dialog; otherwise the value is passed to it as isSuccess. It is set
    // from loadingEvents and cleared only on dismiss.
    var showRefundDialog by rememberSaveable { mutableStateOf<Boolean?>(null) }

    // Keyed on Unit, the effect starts once when the screen enters composition and is cancelled
    // when it leaves. Each collect suspends for as long as its flow runs, so each needs its own
    // launch or the later collectors would never start.
    LaunchedEffect(Unit) {
        launch {
            // A null error, a null message or a message that is blank after trimming shows no
            // toast; a message of "  timeout " is shown as "timeout".
            viewModel.refundErrorEvents.collect { error ->
                val value = error?.message.orEmpty().trim()
                if (value.isNotEmpty()) {
                    showToast(value)
                }
            }
        }

        launch {
            // Each emitted value replaces the result dialog state, so true opens
            // DialogByRefundSuccess with isPartial set to true.
            viewModel.loadingEvents.collect { isLoading ->
                showRefundDialog = isLoading
            }
        }

        launch {
            viewModel.bookingErrorEvents.collect { error ->
                val value = error?.message.orEmpty().trim()
                if (value.isNotEmpty()) {
                    showToast(value)
                }
            }
        }

        launch {
            // Every emission finishes the screen with false, whatever it carries.
            viewModel.emptyEvents.collect {
                onFinish(false)
            }
        }
    }

    // The toolbar title is empty until detail loads. In this code only the cancel button closes
    // the confirmation dialog, because onDismissRequest does nothing and confirming leaves
    // refundConfirmDialog set.
    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = detail?.title ?: "",
                navigationIcon = DrawableResources.finishIcon,
                onClickBack = {
                    onFinish(false)
                },
            )
        },
        content = {
            if (loading) {
                // The spinner is drawn only while loading. WithdrawBody is always composed and
                // receives refunding as its own loading flag.
                InitLoading(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterHorizontally),
                )
            }

            WithdrawBody(
                isLoading = refunding,
            )
        },
        dialog = {
            refundConfirmDialog?.let { confirmed ->
                MessageDialog(
                    modifier = modifier,
                    title = stringResource(WeldaLorStringResources.refundConfirmTitle),
                    message = stringResource(WeldaLorStringResources.refundConfirmMessage),
                    confirmText = stringResource(StringResources.confirm),
                    cancelText = stringResource(StringResources.cancel),
                    onCancel = {
                        refundConfirmDialog = null
                    },
                    onConfirm = {
                        viewModel.fetchBookingStatus(bookingNumber, bookingId, travelerId, confirmed)
                    },
                    onDismissRequest = {},
                )
            }

            showRefundDialog?.let { isSuccess ->
                DialogByRefundSuccess(
                    isPartial = isSuccess,
                    onClickConfirm = {
                        onFinish(true)
                    },
                    onDismiss = {
                        showRefundDialog = null
                    },
                )
            }
        },
        bottomBar = {
            val data = detail
            if (data != null) {
                // Not shown until detail is loaded; the flag it reports becomes the last
                // fetchBookingStatus argument unchanged.
                RefundDetailByWeldaLorPassScreenBottom(
                    data = data,
                    onClickRefund = {
                        refundConfirmDialog = it
                    },
                )
            }
        },
    )
}
