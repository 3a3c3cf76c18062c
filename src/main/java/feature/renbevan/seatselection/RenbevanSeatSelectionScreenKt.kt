/*
 * Shows a seat selection screen for one train, driven by a TrainCarViewModel whose flows supply
 * the chosen car, the seat data and the car info. On first composition it hands the train and
 * passenger counts to the view model and starts listening for errors: each error message becomes a
 * toast and each error signal closes the screen. The selected seats live in local state that the
 * seat map fills and that is cleared whenever another car is picked. The bottom button is enabled
 * only once the number of chosen seats equals the passenger total, and pressing it reports the car
 * number and seats before closing.
 */
package feature.renbevan.seatselection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import strings.BookingStringRes
import app.train.TrainViewData
import app.train3.TrainCarViewModel
import app.ui.collapse.AppLayoutScaffold
import app.ui.edgetoedge.LaunchedEffectOnce as launchEffectOnce
import renbevan.seatselection.RenbevanSeatSelectionHeaderView as HeaderView
import renbevan.seatselection.RenbevanSeatSelectionContentView as SeatSelectionContent
import renbevan.seatselection.RenbevanSeatSelectionButtonView as seatSelectionButton
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainCarDTO
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import kotlinx.coroutines.launch

@Composable
fun RenbevanSeatSelectionScreen(
    modifier: Modifier = Modifier,
    train: TrainViewData.TrainSeatSelectionRequest,
    adultCount: Int,
    childCount: Int,
    viewModel: TrainCarViewModel = viewModel(),
    onFinish: () -> Unit,
    showToast: (String) -> Unit,
    setResult: (Int, List<RenbevanTrainCarDTO.Seat>) -> Unit
) {
    val context = LocalContext.current
    // Starts as null until the view model emits a car, and while it is null the button's click
    // does nothing.
    val carNumber by viewModel.carNumberInput.collectAsState(null)
    val isReady by viewModel.ready.collectAsState()
    val seatInfo by viewModel.carDetail.collectAsState()
    val selectedSeats by viewModel.seatNumbers.collectAsState()
    val carInfo by viewModel.carInfo.collectAsState()
    // This list is the only record of the user's picks. The seat map replaces it, the header
    // empties it when the car changes, and the button returns it as the result.
    var selectedSeatList by rememberSaveable { mutableStateOf(emptyList<RenbevanTrainCarDTO.Seat>()) }
    // Recomputed whenever the selected seats change
    val isSeatSelectionComplete by rememberSaveable(selectedSeatList) {
        // For example, with 2 adults and 1 child the button is enabled only when exactly 3 seats
        // are selected.
        mutableStateOf(selectedSeatList.size == adultCount + childCount)
    }
    // Holds the size reported by the bottom bar's onHeightChange and is passed to the seat map as
    // bottom padding.
    var seatMapWidth by remember { mutableStateOf(0.dp) }

    // The two collectors run as separate child coroutines so that neither blocks the other. They
    // are cancelled when this screen leaves composition.
    LaunchedEffect(Unit) {
        launch {
            viewModel.errorMessage.collect { message ->
                showToast(message)
            }
        }

        launch {
            viewModel.errorSignal.collect {
                onFinish()
            }
        }
    }


    launchEffectOnce(Unit) {
        viewModel.selectTrain(
            train,
            adultCount,
            childCount
        )
    }

    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = context.getString(BookingStringRes.e1),
                onBackClick = onFinish
            )

            HeaderView(
                selectedCarNumber = carNumber,
                carNumbers = selectedSeats,
                remainSeats = seatInfo,
                selectedCarNumberChanged = { carNumber ->
                    viewModel.selectCarNumber(carNumber)
                    selectedSeatList = emptyList()
                }
            )
        },
        bottomBar = {
            seatSelectionButton(
                modifier = Modifier.align(Alignment.BottomCenter),
                carNumber = carNumber,
                selectedSeats = selectedSeatList,
                totalSeatCount = adultCount + childCount,
                enabled = isSeatSelectionComplete,
                onHeightChange = { seatMapWidth = it },
                onClick = {
                    carNumber?.let {
                        // The result is delivered before onFinish so that it is already set when
                        // the screen closes.
                        setResult(
                            it,
                            selectedSeatList
                        )
                        onFinish()
                    }
                }
            )
        },
        loading = {
            if (isReady) SpinnerLoading()
        },
        content = {
            carInfo?.let { info ->
                SeatSelectionContent(
                    bottomPadding = seatMapWidth,
                    selectedSeats = selectedSeatList,
                    selectedIndex = adultCount + childCount,
                    trainRestSeats = info,
                    onClickSeat = { selectedSeatList = it }
                )
            }
        }
    )
}
