/*
 * Lets the user pick a driver birth date and rental-car insurance options, then place an order.
 * Screen state comes from RentalCarViewModel flows through collectAsState, and every tap in the
 * content is passed back to a view model method. One-shot order, navigation and error events are
 * collected in a LaunchedEffect. An order goes bottom bar tap, then the KRW currency check, then
 * the login check, then submitOrder. After that, orderSuccessEvent opens phone verification with
 * the launcher and orderDataEvent moves to the order screen. The birth date picker reports a
 * zero-based month, which is shifted by one before it is stored.
 */
package app.selectinsurance

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import kr.co.belrato.waug.util.CurrencyHelper as CurrencyManager
import dialog.ConfirmDialog
import format.calculateAge
import app.booking.util.formatDateWithPattern as formatDate
import util.formatInt as toPrice
import util.withYenSign as toPriceText
import kotlinx.coroutines.launch
import common.compose.rememberLoginState
import org.json.JSONException
import rentalcar.insurance.bottombar.InsuranceBottomBar
import rentalcar.insurance.driver.DriverInfo
import rentalcar.insurance.ui.selectInsuranceContentsView as SelectInsuranceContentsView
import rentalcar.viewmodel.RentalCarViewModel
import resources.R
import app.ui.collapse.AppLayoutScaffold
import toolbar.ToolbarView as AppTopBar
import ui.loading.LoadingIndicator as LoadingView
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * The default view model is built by the Hilt assisted factory from carId, startDateTime and
 * endDateTime. Those three parameters are read nowhere else, so they have no effect when a caller
 * passes its own viewModel.
 */
@Composable
fun SelectInsuranceScreen(
    modifier: Modifier = Modifier,
    carId: Long,
    startDateTime: LocalDateTime,
    endDateTime: LocalDateTime,
    viewModel: RentalCarViewModel = hiltViewModel<RentalCarViewModel, RentalCarViewModel.RentalCarViewModelFactory>(
        creationCallback = { factory ->
            factory.create(carId, startDateTime, endDateTime)
        }
    ),
    // Callback to close the screen.
    onFinish: () -> Unit,
    // Requests sign in.
    onRequestSignIn: () -> Unit,
    // Shows date picker to set a birth date of the driver.
    onClickSelectBirth: (maxDate: LocalDate, initialDate: LocalDate, onSetDate: (Int, Int, Int) -> Unit) -> Unit,
    // Shows insurance type description.
    onClickInsuranceTypeDescription: () -> Unit,
    // Launch verified phone screen.
    makeItVerifiedPhoneNumber: (ActivityResultLauncher<Intent>) -> Unit,
    // Move to the order screen.
    moveToOrdersUserInfo: (orderNumber: String, birthDay: LocalDate?) -> Unit,
    // Handle toast message to show.
    handleToastMessage: (message: String) -> Unit,
    // Uses for ActivityResultLauncher resultCode == 1001
    handleDelayedShowMessenger: () -> Unit
) {
    //region collect insurance state
    val context = LocalContext.current

    // Read through a delegate, so the click lambdas below see the login state at the moment of the
    // tap, not at composition time.
    val isLoggedIn by rememberLoginState()

    /**
     * Launcher handed to [makeItVerifiedPhoneNumber].
     *
     * Result code 1000 requests sign in, 1001 shows the delayed message.
     */
    val requestSignInActivityLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { activityResult ->
            when (activityResult.resultCode) {
                // Any other result code, including the standard OK and canceled codes, matches no
                // branch and is ignored.
                1000 -> onRequestSignIn.invoke()
                1001 -> handleDelayedShowMessenger.invoke()
            }
        }
    )
    // Passed to the contents view as its isLoading flag.
    val canProceed by viewModel.canProceed.collectAsState()
    /**
     * If true, insurance start waiting.
     */
    val isOrderInProgress by viewModel.orderInProgress.collectAsState()

    val selectedDate by viewModel.selectedDate.collectAsState()

    /**
     * Uses for expand detail showing state.
     */
    val isDetailsExpanded by viewModel.detailExpanded.collectAsState()

    // Drives the bottom bar's enabled flag, so the order button stays disabled while this is
    // false.
    val selectableDates by viewModel.selectedCostPresent.collectAsState()
    /**
     * Maintains total show price.
     */
    val totalPrice by viewModel.totalPrice.collectAsState()

    // Becomes the insuranceList shown by the contents view.
    val deliveryList by viewModel.deliveryList.collectAsState()

    // Nullable, and DriverInfo is built only when a summary exists; otherwise the contents view
    // gets null.
    val insuranceState by viewModel.carPriceSummary.collectAsState()
    //endregion insurance state
    var currentButtonPadding by retain {
        // Starts at zero until the bottom bar first reports its height through onHeightChanged.
        // The height is then used as content bottom padding so the list is not hidden behind the
        // bar.
        mutableStateOf(0.dp)
    }
    // Set to true only by a bottom bar tap while the stored currency is not KRW; while true, the
    // currency confirm dialog is shown.
    var isFlameShow by retain {
        mutableStateOf(false)
    }
    //region collector
    LaunchedEffect(key1 = Unit) {
        // Each collector runs in its own child coroutine because collect suspends until its flow
        // ends, so sequential calls would stall the later ones. The Unit key starts them once,
        // keeps the callbacks captured at first composition and cancels them when the screen
        // leaves composition.
        launch {
            viewModel
                .orderSuccessEvent
                .collect {
                    // Open the phone verification screen with the launcher.
                    makeItVerifiedPhoneNumber.invoke(requestSignInActivityLauncher)
                }
        }

        launch {
            viewModel
                .orderDataEvent
                .collect {
                    // The birth day is nullable and is forwarded unchanged.
                    moveToOrdersUserInfo(it.orderNumber, it.driverBirthDay)
                }
        }

        launch {
            viewModel
                .errorEvent
                .collect {
                    // Only status 400 is handled; errors with any other status code are dropped
                    // without feedback.
                    when (it.statusCode) {
                        400 -> {
                            // Only a JSONException thrown while reading the message is caught; it
                            // is printed and no toast is shown.
                            try {
                                // An empty message produces no toast.
                                if (it.error.message.isNotEmpty())
                                    handleToastMessage(
                                        it.error.message
                                    )
                            } catch (jobException: JSONException) {
                                jobException.printStackTrace()
                            }
                        }
                    }
                }
        }
    }
    //endregion collector
    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            AppTopBar(
                title = stringResource(R.string.select_insurance_title),
                onClickBack = onFinish
            )
        },
        bottomBar = {
            InsuranceBottomBar(
                modifier = Modifier.align(Alignment.BottomCenter),
                enabled = selectableDates,
                price = toPriceText(toPrice(totalPrice)),
                onHeightChanged = { height ->
                    currentButtonPadding = height
                },
                onClick = {
                    // Orders only in KRW; otherwise asks to switch the currency first.
                    if (CurrencyManager.getCurrency(context) != "KRW") {
                        // Nothing is submitted here; the order waits for the dialog, and canceling
                        // it leaves both the currency and the order untouched.
                        isFlameShow = true
                    } else if (isLoggedIn) {
                        // The result does not come back from this call but through the
                        // orderSuccessEvent, orderDataEvent or errorEvent collectors above.
                        viewModel.submitOrder()
                    } else {
                        // No order is queued for later, so the user must tap the button again
                        // after signing in.
                        onRequestSignIn()
                    }
                }
            )
        },
        loading = {
            LoadingView(isLoading = isOrderInProgress)
        },
        dialog = {
            if (isFlameShow) {
                // Confirm closes the dialog and saves KRW before requesting the order. Both cancel
                // and confirm set isFlameShow back to false.
                ConfirmDialog(
                    message = stringResource(R.string.currency_change_krw_message),
                    onClickCancel = {
                        isFlameShow = false
                    },
                    onClickConfirm = {
                        isFlameShow = false
                        CurrencyManager.setCurrency(context, "KRW")
                        if (isLoggedIn) {
                            // The currency is saved before the login check, so KRW stays set even
                            // when this path ends in a sign-in request.
                            viewModel.submitOrder()
                        } else {
                            // As with the bottom bar, a user who is not logged in gets only the
                            // sign-in request and must start the order again.
                            onRequestSignIn()
                        }
                    }
                )
            }
        },
        content = {
            val birthDate = selectedDate
            val birthDateText = if (birthDate == null) null else stringResource(
                R.string.driver_birth_date_format,
                formatDate(birthDate, "yyMMdd"),
                calculateAge(birthDate)
            )
            SelectInsuranceContentsView(
                isLoading = canProceed,
                bottomPadding = currentButtonPadding,
                title = birthDateText,
                isOver1YearDrivingCareer = isDetailsExpanded,
                insuranceList = deliveryList,
                driverInfo = insuranceState?.let { DriverInfo(it) },
                onClickSelectBirth = {
                    // Drivers must be at least 18 years old.
                    val maxDate = LocalDate.now().minusYears(18L)
                    val initialDate = selectedDate ?: maxDate
                    onClickSelectBirth(maxDate, initialDate) { year, month, day ->
                        viewModel.selectDate(LocalDate.of(year, month + 1, day))
                    }
                },
                onClickToggleOver1YearDrivingCareer = {
                    viewModel.toggleDetailExpanded()
                },
                onClickLookUp = {
                    viewModel.loadRentalCosts()
                },
                onClickInsuranceTypeDescription = onClickInsuranceTypeDescription,
                selectedInsurancePosition = { index ->
                    viewModel.selectRentalCost(index)
                },
                selectedPickUpPosition = { index ->
                    viewModel.selectPickupDelivery(index)
                },
                selectedDropOffPosition = { index ->
                    viewModel.selectReturnDelivery(index)
                }
            )
        }
    )
}
