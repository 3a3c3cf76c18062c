/*
 * Shows a bottom sheet where the user edits a train search and submits it again. The sheet covers
 * trip type, both stations, the dates and the passenger counts, and it works on local copies of
 * the values the caller passes in. Date and passenger choices leave through caller callbacks that
 * receive this view's result launchers, and the results come back through those launchers into the
 * local state. The two summary strings are built from that state. A search is sent only when both
 * stations are set, and the sheet closes after it is sent.
 */
package search

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.util.formatDateFromRes
import app.peltenix.PelteNixView
import app.ui.components.ModalBottomView
import format.DateFormatRes
import java.time.LocalDate
import renbevan.search2.SearchView
import model.KorailStation
import model.OperationType
import resources.BookingStringRes

/**
 * The station callbacks go straight to SearchView. onChooseDate and onChoosePassenger also receive
 * the launchers declared below, so whatever screen they open returns its result here and not to
 * the caller.
 */
@Composable
fun SearchModalBottomView(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    operationType: OperationType,
    outboundStation: KorailStation,
    inboundStation: KorailStation,
    departureDate: LocalDate,
    arrivalDate: LocalDate,
    adultCount: Int,
    childCount: Int,
    onDismissRequest: () -> Unit,
    onChooseDepartureStation: (Boolean, KorailStation?) -> Unit,
    onChooseArrivalStation: (Boolean, KorailStation?) -> Unit,
    onChooseDate: (ManagedActivityResultLauncher<Intent, ActivityResult>, OperationType, LocalDate, LocalDate) -> Unit,
    onChoosePassenger: (ManagedActivityResultLauncher<Intent, ActivityResult>, Int, Int) -> Unit,
    onReSearch: (OperationType, KorailStation, KorailStation, LocalDate, LocalDate, Int, Int) -> Unit

) {
    val context = LocalContext.current
    // Each saveable is keyed on its own parameter. If the caller passes a different value, the
    // local copy restarts from that value and drops the user's unsubmitted edits. Otherwise the
    // edits survive recomposition.
    var currentOperationType by rememberSaveable(operationType) { mutableStateOf(operationType) }
    // The stations are nullable here, unlike the parameters, because the user can clear either
    // one.
    var currentOutboundStation by rememberSaveable(outboundStation) { mutableStateOf<KorailStation?>(outboundStation) }
    var currentInboundStation by rememberSaveable(inboundStation) { mutableStateOf<KorailStation?>(inboundStation) }
    var currentDepartureDate by rememberSaveable(departureDate) { mutableStateOf(departureDate) }
    var currentArrivalDate by rememberSaveable(arrivalDate) { mutableStateOf(arrivalDate) }
    var currentAdultCount by rememberSaveable(adultCount) { mutableIntStateOf(adultCount) }
    var currentChildCount by rememberSaveable(childCount) { mutableIntStateOf(childCount) }

    // The trip summary is rebuilt only when the trip type or a date changes. A one-way trip shows
    // just the formatted departure date. A round trip appends " - " and then the formatted arrival
    // date.
    val tripSummary by rememberSaveable(currentOperationType, currentDepartureDate, currentArrivalDate) {
        mutableStateOf(
            buildString{
                append(currentDepartureDate.formatDateFromRes(context, DateFormatRes.dateFormat))
                if (currentOperationType == OperationType.RoundTrip) {
                    append(" - ${currentArrivalDate.formatDateFromRes(context, DateFormatRes.dateFormat)}")
                }
            }
        )
    }
    // The passenger summary puts the adult and child counts into a string resource. It is
    // recomputed whenever either count changes.
    val passengerSummary by rememberSaveable(currentAdultCount, currentChildCount) {
        mutableStateOf(context.getString(BookingStringRes.passengerCountFormat, currentAdultCount, currentChildCount))
    }
    // This launcher is handed to onChooseDate. Any result other than RESULT_OK is ignored, so
    // cancelling the picker keeps the current dates.
    val tripDateLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult
        // A result with no Intent leaves both dates unchanged. When there is an Intent, both dates
        // are replaced together. For example, a result that carries only a departure date sets the
        // arrival date to today.
        result.data?.let { data ->
            // A missing or malformed date extra falls back to today.
            fun parseDate(name: String, default: LocalDate) = runCatching { LocalDate.parse(data.getStringExtra(name)!!) }.getOrDefault(default)
            currentDepartureDate = parseDate("changedDepartureDate", LocalDate.now())
            currentArrivalDate = parseDate("changedArrivalDate", LocalDate.now())
        }
    }
    // This launcher is handed to onChoosePassenger and also ignores results that are not OK.
    val tripPassengerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult
        // If an extra is missing, the count falls back to 1 adult and 0 children. It does not fall
        // back to the previous counts.
        result.data?.let { data ->
            currentAdultCount = data.getIntExtra("adult", 1)
            currentChildCount = data.getIntExtra("children", 0)
        }
    }
    // The state and the launchers are created above this check. Because of that, they stay alive
    // while the sheet is hidden and are not recreated when it is shown again.
    if (isVisible) {
        ModalBottomView(
            modifier = modifier, title = stringResource(BookingStringRes.searchModalTitle), showDragHandle = true, onDismissRequest = onDismissRequest,
            content = { onDismiss ->
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Tab 0 means a round trip and tab 1 means a one-way trip. This mapping must
                    // match the onTabChange mapping below.
                    PelteNixView(
                        tabIndex = if (currentOperationType == OperationType.RoundTrip) 0 else 1,
                        onTabChange = {
                            when (it) {
                                0 -> currentOperationType = OperationType.RoundTrip
                                1 -> {
                                    currentOperationType = OperationType.OneWay
                                    // For a one-way trip, the arrival date is set equal to the
                                    // departure date. Switching back to a round trip keeps that
                                    // date until the user picks a new one.
                                    currentArrivalDate = currentDepartureDate
                                }
                            }
                        },
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    SearchView(
                        outboundStation = currentOutboundStation,
                        inboundStation = currentInboundStation,
                        onChooseDepartureStation = onChooseDepartureStation,
                        onChooseArrivalStation = onChooseArrivalStation,
                        onStationSelected = { isDeparture, station ->
                            if (isDeparture) currentOutboundStation = station
                            else currentInboundStation = station
                        },
                        onSwapClick = {
                            val tempOutbound = currentOutboundStation
                            currentOutboundStation = currentInboundStation
                            currentInboundStation = tempOutbound
                        },
                        onClearStation = { isDeparture ->
                            if (isDeparture) {
                                // A cleared station blocks the search button's action until the
                                // user picks a new station.
                                currentOutboundStation = null
                            } else {
                                currentInboundStation = null
                            }
                        },
                        onDateClick = {
                            onChooseDate(tripDateLauncher, currentOperationType, currentDepartureDate, currentArrivalDate)
                        },
                        onPassengerClick = {
                            onChoosePassenger(tripPassengerLauncher, currentAdultCount, currentChildCount)
                        },
                        summaryText = tripSummary,
                        labelText = passengerSummary,
                        onSearchClick = {
                            if (currentOutboundStation != null && currentInboundStation != null) {
                                // Both stations were checked for null just above. The values sent
                                // include every local edit made since the sheet opened. If either
                                // station is missing, the click does nothing and the sheet stays
                                // open.
                                onReSearch(currentOperationType, currentOutboundStation!!, currentInboundStation!!, currentDepartureDate, currentArrivalDate, currentAdultCount, currentChildCount)
                                // The sheet is dismissed only after onReSearch has been called.
                                onDismiss()
                            }
                        }
                    )
                }

            }
        )
    }
}
