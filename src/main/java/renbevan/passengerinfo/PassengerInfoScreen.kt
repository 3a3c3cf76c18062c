package renbevan.passengerinfo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.booking.viewmodel.MainViewModel
import app.ui.collapse.LayoutScaffold
import app.ui.components.BottomButtonLayout
import kotlinx.coroutines.launch
import kr.co.belrato.waug.R
import passengerInfo.dialogs.AddedCartDialog
import passengerinfo.TrainPassengerInfoView
import renbevan.ticket.views.TrainTicketInfoView
import ticket.preview.PassengerInfoParameter
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

/** The fields a train passenger must fill in, by the keys the passenger forms check. */
private val REQUIRED_PASSENGER_FIELDS = listOf("name", "phone", "email")

/**
 * Passenger details for the chosen Korean train tickets: the tickets on top, the passenger form
 * (prefilled from the member) below, and a button that books them once the form is valid. A
 * failed request reports its message through [onReservationClick]; a booked one shows the
 * added-to-cart dialog with the areas around the arrival station, whose area buttons go on through
 * [onPaymentClick] with that area and whose cart button with none, that is to the cart (straight to
 * the cart when the areas could not be had).
 */
@Composable
fun PassengerInfoScreen(
    modifier: Modifier = Modifier,
    renbevanPassengerInfoInitData: PassengerInfoParameter,
    viewModel: MainViewModel = hiltViewModel<MainViewModel, MainViewModel.Factory>(
        creationCallback = { factory -> factory.create(renbevanPassengerInfoInitData) }
    ),
    onBackClick: () -> Unit,
    onReservationClick: (String) -> Unit,
    onPaymentClick: (Long?) -> Unit,
) {
    val isLoading by viewModel.loading.collectAsState()
    val hasResult by viewModel.hasResult.collectAsState()
    val memberInfo by viewModel.memberInfo.collectAsState()
    val addedCart by viewModel.scheduleResult.collectAsState()
    var showAddedCart by remember { mutableStateOf(false) }

    // Collected once while the screen is shown.
    LaunchedEffect(viewModel) {
        launch { viewModel.errorEvent.collect { message -> onReservationClick(message) } }
        launch { viewModel.successEvent.collect { if (addedCart == null) onPaymentClick(null) else showAddedCart = true } }
    }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(title = stringResource(R.string.rail_renbevan_passenger_info_title), onBack = onBackClick)
        },
        bottomBar = {
            BottomButtonLayout(
                text = stringResource(R.string.rail_renbevan_passenger_info_button),
                enabled = hasResult && !isLoading,
                onClickButton = { viewModel.fetchSchedules() }
            )
        },
        overlay = {
            if (isLoading) {
                SpinnerLoading()
            }
        },
        content = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                TrainTicketInfoView(
                    goingTicketData = renbevanPassengerInfoInitData.trainTicketInfo.goingTicketData,
                    comingTicketData = renbevanPassengerInfoInitData.trainTicketInfo.comingTicketData
                )
                // Keyed on the member, so the form is prefilled again once the member is loaded.
                androidx.compose.runtime.key(memberInfo) {
                    TrainPassengerInfoView(
                        initName = memberInfo?.name.orEmpty(),
                        initPhoneNumber = memberInfo?.phoneNumber.orEmpty(),
                        initEmail = memberInfo?.email.orEmpty(),
                        requiredParams = REQUIRED_PASSENGER_FIELDS,
                        onChangeUserInputs = { inputs -> viewModel.searchResult.value = inputs }
                    )
                }
            }
        }
    )

    addedCart?.takeIf { showAddedCart }?.let { viewData ->
        AddedCartDialog(
            addedCartDialogViewData = viewData,
            onClickArea = { areaId -> onPaymentClick(areaId) },
            onClickCart = { onPaymentClick(null) },
            onDismiss = { showAddedCart = false },
        )
    }
}
