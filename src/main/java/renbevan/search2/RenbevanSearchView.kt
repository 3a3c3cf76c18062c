/*
 * Lays out a station search form: a station picker, a date cell and a passenger cell stacked in a
 * padded column, followed by a full-width search button. The view keeps no state of its own. Every
 * value arrives as a parameter, and every tap goes straight to a caller's callback. After handling
 * an event, the caller must recompose it with new stations, date text or passenger text. The
 * button's enabled flag comes from whether both stations are non-null.
 */
package renbevan.search2

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.ActionButton2
import button.ButtonSize
import renbevan.model.RenbevanStation
import strings.BookingStringRes
import resources.TrainIconResIds
import renbevan.search.cell.ReservationCellView as ReservationCell
import app.renbevan.search.StationSearchView

/**
 * A null station means that side has not been chosen yet. The two station choosers are handed an
 * ActivityResult launcher and an optional exclusion code by StationSearchView. The Boolean passed
 * to onSelectedStation and onResetStation carries which side the event is for.
 */
@Composable
fun RenbevanSearchView(
    modifier: Modifier = Modifier,
    departureStation: RenbevanStation?,
    arrivalStation: RenbevanStation?,
    reservationDate: String,
    reservationPassenger: String,
    onChooseDepartureStation: (
        launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        exclusionCode: String?
    ) -> Unit,
    onChooseArrivalStation: (
        launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        exclusionCode: String?
    ) -> Unit,
    onSelectedStation: (
        selectArrivalStation: Boolean,
        selectedStation: RenbevanStation
    ) -> Unit,
    onSwapStation: () -> Unit,
    onResetStation: (
        selectArrivalStation: Boolean
    ) -> Unit,
    onChooseDate: () -> Unit,
    onChoosePassenger: () -> Unit,
    onClickSearch: () -> Unit
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // This padding applies only to the input cells. The button gets the same 16/20 dp padding
        // outside this column, so its edges line up with the cells.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                    vertical = 20.dp
                )
        ) {
            Column {
                StationSearchView(
                    departureStation = departureStation,
                    arrivalStation = arrivalStation,
                    onChooseDepartureStation = onChooseDepartureStation,
                    onChooseArrivalStation = onChooseArrivalStation,
                    onSelectedStation = onSelectedStation,
                    onSwapStation = onSwapStation,
                    onResetStation = onResetStation
                )

                // 16 dp gaps separate the three inputs.
                Spacer(modifier = Modifier.height(16.dp))

                // The icon has a null content description, so screen readers announce only the
                // cell text.
                ReservationCell(
                    text = reservationDate,
                    cellIcon = {
                        Image(
                            painter = painterResource(id = TrainIconResIds.dateIcon),
                            contentDescription = null
                        )
                    },
                    onClick = onChooseDate
                )

                Spacer(modifier = Modifier.height(16.dp))

                // The passenger text is shown exactly as passed in, and this view does no
                // formatting of it.
                ReservationCell(
                    text = reservationPassenger,
                    cellIcon = {
                        Image(
                            painter = painterResource(id = TrainIconResIds.passengerIcon),
                            contentDescription = null
                        )
                    },
                    onClick = onChoosePassenger
                )
            }
        }

        // Search is only possible once both stations are chosen
        ActionButton2(
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 20.dp
                )
                .fillMaxWidth(),
            enabled = departureStation != null && arrivalStation != null,
            text = stringResource(BookingStringRes.search),
            onClick = onClickSearch,
            size = ButtonSize.Large
        )
    }
}
