/*
 * Shows the booking detail screen for a pass reservation. A Hilt view model is created with the
 * booking number and reservation id; it exposes a loading flag, nullable view data and a finish
 * event. The screen asks the view model to load the detail on entry. Refund actions receive an
 * activity-result launcher, and an OK result triggers the same load again so the shown data is
 * refreshed.
 */
package prilavo

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.launch
import app.ui.edgetoedge.LaunchedEffectOnce
import resources.R
import app.ui.collapse.LayoutScaffold
import toolbar.ToolbarView
import ui.loading.InitLoading
import booking.mivevan.viewdata.BookingDetailByWeldaLorPassViewData
import landenia.BookingDetailByWeldaLorPassContentView as BookingDetailByWeldaLorPassContent
import viewmodel.BookingDetailByRailEuropePassViewModel

/**
 * The default view model is built by its assisted factory from bookingNumber and reservationId, so
 * both must be supplied even when the default is used. Most click callbacks are passed straight
 * through to the content view.
 */
@Composable
fun BookingDetailByWeldaLorPassScreen(
    modifier: Modifier = Modifier,
    bookingNumber: String,
    reservationId: Long,
    viewModel: BookingDetailByRailEuropePassViewModel = hiltViewModel(
        creationCallback = { factory: BookingDetailByRailEuropePassViewModel.Factory ->
            factory.create(
                bookingNumber = bookingNumber,
                reservationId = reservationId
            )
        }
    ),
    onFinish: () -> Unit,
    addToClipboard: (String) -> Unit,
    handleUrl: (String) -> Unit,
    onClickPrilaVoInfo: (BookingDetailByWeldaLorPassViewData.ReservationInfo.PassInfo) -> Unit,
    onClickDownloadVouchers: (List<String>) -> Unit,
    onClickRailPlanner: () -> Unit,
    onClickRefundInTraveler: (ManagedActivityResultLauncher<Intent, ActivityResult>, Long) -> Unit,
    onClickRefund: (ManagedActivityResultLauncher<Intent, ActivityResult>) -> Unit,
    onClickPhoneInquiry: () -> Unit,
    onClickChatConsultation: () -> Unit
) {
    // Both values are read through collectAsState, so any new emission from the view model
    // recomposes the screen.
    val isLoading by viewModel.isLoading.collectAsState()
    val viewData by viewModel.viewData.collectAsState()
    val contract = ActivityResultContracts.StartActivityForResult()
    // The launcher is remembered across recompositions and shared by both refund callbacks, so
    // results from either flow come back here.
    val launcher = rememberLauncherForActivityResult(contract) { result ->
        when (result.resultCode) {
            // Only RESULT_OK reloads. A cancelled or other result code leaves the current data
            // untouched.
            RESULT_OK -> {
                viewModel.loadBookingDetail()
            }

            else -> {
                // do nothing.
            }
        }
    }

    // The Unit key starts the collector only once while the screen stays composed, and it is
    // cancelled when the screen leaves. Each finish event calls onFinish.
    LaunchedEffect(Unit) {
        launch {
            viewModel.finishEvent.collect {
                onFinish()
            }
        }
    }

    // This is the initial load. The only later reload comes from an OK result of the launcher.
    LaunchedEffectOnce(Unit) {
        viewModel.loadBookingDetail()
    }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(id = R.string.booking_detail_title),
                onBackClick = onFinish
            )
        },
        overlay = {
            if (isLoading) {
                InitLoading(modifier = Modifier.align(Alignment.Center))
            }
        },
        bottomBar = {}
    ) {
        // The body stays empty until view data arrives. The loading overlay is shown
        // independently, based only on isLoading.
        viewData?.let { viewData ->
            BookingDetailByWeldaLorPassContent(
                viewData = viewData,
                onCopy = addToClipboard,
                onClickPrilaVoInfo = onClickPrilaVoInfo,
                onClickCopyCode = addToClipboard,
                onClickDownloadVouchers = onClickDownloadVouchers,
                onClickRailPlanner = onClickRailPlanner,
                onClickRefundInTraveler = { travelerId ->
                    onClickRefundInTraveler(launcher, travelerId)
                },
                onClickRefund = { onClickRefund(launcher) },
                onClickPhoneInquiry = onClickPhoneInquiry,
                onClickChatConsultation = onClickChatConsultation,
                handleUrl = handleUrl
            )
        }
    }
}
