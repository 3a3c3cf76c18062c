/*
 * Renders a reservation's details as a titled section made of labelled rows, a voucher button and
 * an optional add-to-calendar button. The rows are assembled first from the reservation info. They
 * are then laid out top to bottom under a title and a divider, followed by the buttons. Clicks go
 * out through the two callbacks. The calendar dialog's visibility lives in a retained Boolean
 * state that is read and written only through the small private extension helpers at the end.
 */
package app.renbevan.reservationinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.keyvalue.KeyValueViewData
import app.keyvalues.keyValueListView
import app.ui.button.OutlinedButton
import button.ButtonSize
import app.res2.StringResources
import app.typography.AppTheme
import strings.BookingStringRes
import app.reservation.BookingDetailViewData as BookingDetail
import ui.dialog.addcalendar.showAddCalendarDialog

@Composable
fun ReservationInfoView(
    modifier: Modifier = Modifier,
    reservationInfo: BookingDetail.ReservationInfo,
    onClickViewVoucher: () -> Unit,
    onClickAddCalendar: () -> Unit,
) {
    // Rows are built during composition, which is why stringResource can be called inside
    // buildList. The order in which they are added is the order in which they are shown. Five rows
    // are always present, and the operator message is added last.
    val reservationItems = buildList {
        add(
            KeyValueViewData(
                stringResource(BookingStringRes.departureDateLabel),
                reservationInfo.departureDate,
            ),
        )
        add(
            KeyValueViewData(
                stringResource(BookingStringRes.departureLabel),
                buildAnnotatedString {
                    // The time is bold and the station follows in normal weight after one space,
                    // so a time of 08:15 at a station named Central shows as a bold "08:15"
                    // followed by " Central".
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(reservationInfo.departureTime)
                    }
                    append(" ")
                    append(reservationInfo.departureStation)
                },
            ),
        )
        // The arrival row uses the same bold-time, plain-station pattern as the departure row.
        add(
            KeyValueViewData(
                stringResource(BookingStringRes.arrivalLabel),
                buildAnnotatedString {
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(reservationInfo.arrivalTime)
                    }
                    append(" ")
                    append(reservationInfo.arrivalStation)
                },
            ),
        )
        add(KeyValueViewData(stringResource(BookingStringRes.personnelLabel), reservationInfo.personnel))
        add(KeyValueViewData(stringResource(BookingStringRes.seatLabel), reservationInfo.seat))
        // A null operator message leaves the row out entirely instead of showing it with an empty
        // value.
        reservationInfo.operatorMsg?.let {
            add(KeyValueViewData(stringResource(BookingStringRes.operatorMessageLabel), it))
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(BookingStringRes.sectionTitle),
            style = AppTheme.typography.title,
            color = AppTheme.colors.textPrimary,
        )
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 20.dp),
            color = AppTheme.semanticColors.border.normal,
        )
        keyValueListView(list = reservationItems)
        Spacer(modifier = Modifier.height(20.dp))
        // The voucher button is shown in every case, and its click is passed straight to the
        // caller with no local state.
        OutlinedButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(StringResources.viewVoucher),
            size = ButtonSize.Medium,
            icon = ComposableSingletons.viewVoucherIconLambda,
            onClick = { onClickViewVoucher() },
        )
        // The calendar button is only offered when calendar data is available.
        if (reservationInfo.calendarIntentData != null) {
            // The flag is read and written only inside this branch, so the dialog can appear only
            // while calendar data is present.
            val showDialog = rememberFlagState()
            Spacer(modifier = Modifier.height(10.dp))
            // The click only raises the flag. The dialog itself is composed below on the next
            // recomposition that sees the flag set.
            OutlinedButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(StringResources.addToCalendar),
                size = ButtonSize.Medium,
                icon = ComposableSingletons.addCalendarIconLambda,
                onClick = { showDialog.enableFlag() },
            )
            // Only the dismiss callback lowers the flag here. The confirm action goes straight to
            // onClickAddCalendar.
            if (showDialog.isFlagSet()) {
                showAddCalendarDialog(
                    onConfirm = onClickAddCalendar,
                    onDismiss = { showDialog.disableFlag() },
                )
            }
        }
    }
}

/**
 * Writing the state's value through these helpers triggers recomposition of whatever reads it,
 * such as the isFlagSet check.
 */
private fun MutableState<Boolean>.enableFlag() {
    setFlag(true)
}
private fun MutableState<Boolean>.disableFlag() {
    setFlag(false)
}
private fun MutableState<Boolean>.setFlag(flag: Boolean) {
    value = flag
}
private fun MutableState<Boolean>.isFlagSet() = value
/**
 * The flag starts false, so the dialog stays hidden until the calendar button is clicked. retain
 * keeps the state across recompositions.
 */
@Composable
private fun rememberFlagState() = retain { mutableStateOf(false) }
