/*
 * Shows the selected ticket's legs and total price, and runs the booking flow through a view model
 * built from the search, offer, return-offer ids and trip type. The screen reads three view model
 * state flows for loading, legs and price, and collects three event flows that lead to a toast,
 * phone verification or the orders screen. Reserve and ticket-info clicks first pass a
 * search-expiration check, and an expired search opens a dialog instead. An OK result from phone
 * verification comes back to the launcher, which asks the view model to confirm the booking.
 */
package weldaLor.ptp.selectedTicketInfo

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.booking.model.TripType
import app.ui.collapse.WaugLayoutScaffold
import app.ui.utils.rememberSignInState
import dialog.SearchExpiredDialog
import expiration.checkSearchExpiration
import kr.co.belrato.core.model.dto.ota.weldaLor.codes.CodesWeldaLorDataDTO
import ptp.selectedticketinfo.views.PTPSelectedTicketInfoContentView as SelectedTicketInfoContent
import modals3.ModalByPTPSegmentsDetail
import weldalor.booking3.WeldaLorBookingViewModel
import weldalor.booking3.SegmentInfo
import resources.R
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import java.time.LocalDateTime
import kotlinx.coroutines.launch

@Composable
fun SelectedTicketInfoScreen(
    modifier: Modifier = Modifier,
    searchExpirationDate: LocalDateTime,
    passType: CodesWeldaLorDataDTO.PassType?,
    tripType: TripType,
    searchId: String,
    offerId: String,
    turnBackOfferId: String?,
    viewModel: WeldaLorBookingViewModel =
        hiltViewModel<WeldaLorBookingViewModel, WeldaLorBookingViewModel.Factory> { factory ->
            factory.create(
                searchId,
                offerId,
                turnBackOfferId,
                tripType
            )
        },
    onFinish: () -> Unit,
    onRequestSignIn: () -> Unit,
    showToast: (String) -> Unit,
    onClickTicketInfo: (String, String, String) -> Unit,
    showWeldaLorPTPServicesActivity: (String, List<String>) -> Unit,
    showVerifyPhoneNumberActivity: (ActivityResultLauncher<Intent>) -> Unit,
    showOrdersUserInfoActivity: (String) -> Unit,
    onExpired: () -> Unit,
) {
    // Sign-in state is read through value when a click happens, so a sign-in completed after
    // composition is seen by the next reserve tap.
    val authState = rememberSignInState()
    // A null list means the segment modal is hidden, and a non-null list both shows the modal and
    // supplies its content.
    var modalSegments by rememberSaveable { mutableStateOf<List<SegmentInfo>?>(null) }
    // This is kept as a MutableState rather than a delegate, so the lambdas below set and read it
    // through value.
    var showExpiredDialog = rememberSaveable { mutableStateOf(false) }
    // Only RESULT_OK confirms the booking, passing the pass type id or null. Any other result code
    // leaves the booking unconfirmed with no feedback.
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.confirmBooking(passType?.id)
            }
        }

    val loadingState = viewModel.loadingState.collectAsState()
    val segments = viewModel.legsState.collectAsState()
    // This price state is passed to the content as its total price.
    val remainingTime = viewModel.totalPriceState.collectAsState()

    // The Unit key runs this block once while the screen stays composed. Each collector gets its
    // own launch because collect suspends for as long as the flow runs, so collecting in sequence
    // would stop the later flows from being reached.
    LaunchedEffect(Unit) {
        launch {
            viewModel.errorEvents.collect {
                showToast(it.message)
            }
        }
        launch {
            viewModel.phoneVerificationEvents.collect {
                // The event's value is ignored. The launcher is handed over so that the
                // verification result returns to the callback above.
                showVerifyPhoneNumberActivity(launcher)
            }
        }
        launch {
            viewModel.bookingNumberEvents.collect {
                showOrdersUserInfoActivity(it)
            }
        }
    }

    // Check if signed in before any purchase-related flow
    val onRequestPurchase = {
        checkSearchExpiration(
            searchExpirationDate = searchExpirationDate,
            actionOnExpired = { showExpiredDialog.value = true },
            actionOnValid = {
                if (authState.value) {
                    // A signed-out user is sent to sign in, and the purchase is not resumed here
                    // afterwards.
                    viewModel.selectPassType(passType)
                } else {
                    onRequestSignIn()
                }
            }
        )
    }

    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(R.string.selected_ticket_info_title),
                onBackClick = onFinish
            )
        },
        bottomBar = {
            if (loadingState.value) {
                // The spinner takes the bottom bar only while loading is true.
                SpinnerLoading()
            }
        },
        overlay = {
            modalSegments?.let { segmentInfos ->
                ModalByPTPSegmentsDetail(
                    isVisible = true,
                    segmentsDetails = segmentInfos,
                    onClickService = showWeldaLorPTPServicesActivity,
                    onDismiss = { modalSegments = null },
                )
            }
            if (showExpiredDialog.value) {
                // Confirming leaves through onExpired, while dismissing only hides the dialog.
                SearchExpiredDialog(
                    onConfirm = onExpired,
                    onDismiss = { showExpiredDialog.value = false }
                )
            }
        },
    ) {
        // With an empty leg list the body stays blank.
        if (segments.value.isNotEmpty()) {
            // The offerId in the ticket-info lambda is the clicked item's id and shadows the
            // screen parameter. It is forwarded with the screen's searchId.
            SelectedTicketInfoContent(
                items = segments.value,
                totalPrice = remainingTime.value,
                onClickSegmentInfo = { segmentInfos ->
                    modalSegments = segmentInfos
                },
                onClickTicketInfo = { solutionId, offerId ->
                    checkSearchExpiration(
                        searchExpirationDate = searchExpirationDate,
                        actionOnExpired = { showExpiredDialog.value = true },
                        actionOnValid = {
                            onClickTicketInfo(
                                searchId,
                                solutionId,
                                offerId
                            )
                        }
                    )
                },
                onClickReserve = onRequestPurchase
            )
        }
    }
}
