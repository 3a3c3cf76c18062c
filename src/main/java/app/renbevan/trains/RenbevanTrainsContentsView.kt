/*
 * Renders trains as cards, an empty-state view when the list is empty, and a loading indicator
 * when showLoading is set. Both ticket paths rely on selectedTrainState. Buy now stores the train
 * and opens a confirm dialog that reports a ticket with no seat info. Select a seat stores the
 * train and passes the activity launcher to the caller. The launcher's result callback then turns
 * the returned car number and seats into a ticket with seat info. Each ticket reaches the caller
 * only through onSelectTicket.
 */
package app.renbevan.trains

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.train.TrainViewData.TrainSeatSelectionRequest as SeatSelectionRequest
import app.train.TrainSelectTicketInfo
import app.train.TrainViewData
import app.ui.dialogs.TitleMessageDialog
import strings.BookingStringRes
import empty.EmptyView as emptyContents
import java.util.ArrayList
import renbevan.trains.card.TrainCardView
import norrator.LazyColumnView
import kr.co.belrato.waug.StringResources as Res2StringIds
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainCarDTO
import ui.loading.progress

@Composable
fun showTrainsContents(
    modifier: Modifier = Modifier,
    state: LazyListState,
    showLoading: Boolean,
    bottomPadding: Dp,
    selectedTrain: TrainSelectTicketInfo?,
    selectedSeatInfo: TrainSelectTicketInfo?,
    trains: List<TrainViewData>,
    onClickCard: (TrainViewData) -> Unit,
    onClickSelectASeat: (ActivityResultLauncher<Intent>, SeatSelectionRequest) -> Unit,
    onSelectTicket: (TrainSelectTicketInfo) -> Unit
) {
    // Kept with rememberSaveable so an open dialog survives activity recreation.
    var showDialog by rememberSaveable { mutableStateOf(false) }
    // Train picked for the ticket dialog or for the seat selection screen.
    var selectedTrainState by rememberSaveable { mutableStateOf<TrainViewData?>(null) }
    // The callback runs when the launched screen returns, and builds a ticket only for RESULT_OK
    // with a non-null Intent.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            // Read from state, because the result Intent does not name the train;
            // onClickSelectASeat stores it before launching.
            val selectedTrainData = selectedTrainState
            // These extra keys must match the keys the seat screen writes into its result Intent.
            val seatCarNumber = data.getStringExtra("seatCarNumber")
            // API 33 added a type-checked getSerializableExtra; older versions use the deprecated
            // untyped call with a safe cast, so a value of another type gives null.
            val selectedSeats = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                data.getSerializableExtra("selectedSeats", ArrayList::class.java)
            } else {
                @Suppress("DEPRECATION")
                data.getSerializableExtra("selectedSeats") as? ArrayList<*>
            }
            // A ticket is reported only when train, car number and seat list are all non-null,
            // otherwise the result is dropped and selectedTrainState is left unchanged;
            // filterIsInstance keeps only Seat elements, so a list of other types yields an empty
            // seat list rather than a crash.
            selectedTrainData?.let { train ->
                seatCarNumber?.let { carNumber ->
                    selectedSeats?.let { seats ->
                        onSelectTicket(
                            TrainSelectTicketInfo(
                                train = train,
                                selectedSeatInfo = TrainSelectTicketInfo.SelectedSeatInfo(
                                    seatCarNumber = carNumber,
                                    selectedSeats = seats.filterIsInstance<RenbevanTrainCarDTO.Seat>()
                                )
                            )
                        )
                        // Cleared only after a ticket has been reported.
                        selectedTrainState = null
                    }
                }
            }
        }
    }

    // Drawn outside and before the Box, so the indicator is composed alongside the list or empty
    // view, not in place of them.
    if (showLoading) {
        progress(
            modifier = modifier.fillMaxSize().padding(
                bottom = bottomPadding
            ),
            message = stringResource(
                BookingStringRes.loadingMessage
            )
        )
    }

    Box {
        if (!trains.isNullOrEmpty()) {
            LazyColumnView(
                modifier = modifier.fillMaxSize().padding(horizontal = 8.dp),
                state = state,
                contents = trains,
                contentPadding = PaddingValues(bottom = 30.dp + bottomPadding)
            ) { train, _ -> train as TrainViewData
                TrainCardView(
                    trainViewData = train,
                    isHighlighted = selectedTrain?.train?.trainAppName == train.trainAppName
                            || selectedSeatInfo?.train?.trainAppName == train.trainAppName,
                    onClickCard = { onClickCard.invoke(train) },
                    onClickBuyNow = {
                        selectedTrainState = train
                        showDialog = true
                    },
                    onClickSelectASeat = {
                        selectedTrainState = train
                        onClickSelectASeat(launcher, train.trainSeatSelectionRequest)
                    }
                )
            }
        } else {
            emptyContents(
                modifier = modifier.fillMaxSize().padding(
                    bottom = bottomPadding
                ),
                message = stringResource(
                    BookingStringRes.emptyTrainsMessage
                ),
                subtitle = stringResource(
                    BookingStringRes.emptyTrainsSubMessage
                )
            )
        }
    }
    // Needs both the flag and a stored train; with a null train nothing is shown even while
    // showDialog is true.
    if (showDialog) {
        selectedTrainState?.let {
            TitleMessageDialog(
                titleMessage = stringResource(
                    BookingStringRes.selectTicketTitle
                ),
                subMessage = stringResource(
                    BookingStringRes.selectTicketMessage
                ),
                message = stringResource(Res2StringIds.positiveButton),
                buttonText = stringResource(Res2StringIds.negativeButton),
                onDismissRequest = {
                    selectedTrainState = null
                    showDialog = false
                },
                onClickConfirm = {
                    onSelectTicket(
                        TrainSelectTicketInfo(
                            train = it,
                            selectedSeatInfo = null
                        )
                    )
                }
            )
        }
    }
}
