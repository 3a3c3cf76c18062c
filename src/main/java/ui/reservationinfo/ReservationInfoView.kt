/*
 * Shows a rental car reservation as a titled card: a list of labeled rows, two agency buttons side
 * by side, and an add-to-calendar button with a dialog when calendar data exists. The view holds
 * no booking state of its own. It reads fields from the ReservationInfo it is given and reports
 * taps through the three callbacks, passing the agency phone number or id as the argument. Its
 * only local state is a saveable flag that decides whether the dialog is shown.
 */
package ui.reservationinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.ui.button.ActionButton
import ui.dialog.addcalendar.AddCalendarDialog
import booking3.BookingDetailByRentalCarViewData.ReservationInfo
import button.BoxButtonView
import button.ButtonSize
import resources.IconResources as CommonDrawables
import strings.CommonStrings
import app.keyvalue.KeyValueViewData
import app.keyvalues.keyValueListView
import app.res.RentalCarStrings
import app.typography.AppTheme

/**
 * The caller supplies all handlers, and the view only forwards values to them, so any calling,
 * navigation or calendar work happens on the caller's side.
 */
@Composable
fun ReservationInfoView(
    modifier: Modifier = Modifier,
    reservationInfo: ReservationInfo,
    onClickCallAgency: (String) -> Unit,
    onClickShowAgency: (Long) -> Unit,
    onClickAddCalendar: () -> Unit,
) {
    // The caller's modifier comes first in the chain, so a background it sets also covers the 16dp
    // horizontal and 20dp vertical padding area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
    ) {
        Text(
            text = stringResource(RentalCarStrings.reservationInfoTitle),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.Title,
        )
        // The divider's 20dp vertical padding sets the gap between the title above it and the list
        // below it.
        Divider(
            modifier = Modifier.padding(vertical = 20.dp),
            color = AppTheme.semanticColors.lines.divider
        )
        // listOfNotNull drops rows whose optional field is null. With no delivery locations and no
        // operator message, only the five fixed rows remain. With all three present, eight rows
        // show in the order written here.
        keyValueListView(
            list = listOfNotNull(
                KeyValueViewData(
                    key = stringResource(RentalCarStrings.reservationDateLabel),
                    value = reservationInfo.reservationDate),
                KeyValueViewData(
                    key = stringResource(RentalCarStrings.carNameLabel),
                    value = reservationInfo.carName),
                KeyValueViewData(
                    key = stringResource(RentalCarStrings.insuranceLabel),
                    value = reservationInfo.insuranceName),
                KeyValueViewData(
                    key = stringResource(RentalCarStrings.takeDateTimeLabel),
                    value = reservationInfo.takeDateTime),
                reservationInfo.takeDeliveryLocation?.let {
                    // This row is built only when takeDeliveryLocation is non-null, and it sits
                    // between the take time row and the return time row.
                    KeyValueViewData(
                        key = stringResource(RentalCarStrings.takeDeliveryLocationLabel),
                        value = it)
                },
                KeyValueViewData(
                    key = stringResource(RentalCarStrings.returnDateTimeLabel),
                    value = reservationInfo.returnDateTime),
                reservationInfo.returnDeliveryLocation?.let {
                    // This row is built only when returnDeliveryLocation is non-null, and it
                    // follows the return time row.
                    KeyValueViewData(
                        key = stringResource(RentalCarStrings.returnDeliveryLocationLabel),
                        value = it)
                },
                reservationInfo.operatorMsg?.let {
                    KeyValueViewData(
                        key = stringResource(RentalCarStrings.operatorMessageLabel),
                        value = buildAnnotatedString {
                            // Wrapping the message in a styled span gives it the secondary text
                            // color. None of the other rows set a color here.
                            withStyle(style = SpanStyle(color = AppTheme.colors.textSecondary)) {
                                append(it)
                            }
                        })
                },
            ))
        Spacer(modifier = Modifier.height(20.dp))
        // Both buttons take weight(1f), so they split the row's width equally after the 8dp gap
        // between them.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A tap hands reservationInfo.agencyTel to the caller. The view does nothing with the
            // number itself.
            BoxButtonView(
                onClick = {
                    onClickCallAgency(reservationInfo.agencyTel)
                },
                text = stringResource(RentalCarStrings.callAgency),
                labelColor = AppTheme.colors.buttonText,
                modifier = Modifier.weight(1f),
                buttonSize = ButtonSize.Medium,
                backgroundColor = Color.Transparent,
                borderColor = AppTheme.colors.buttonStroke,
            )
            // This button has the same styling as the call button, but it hands over the numeric
            // agencyId instead.
            BoxButtonView(
                onClick = {
                    onClickShowAgency(reservationInfo.agencyId)
                }, text = stringResource(RentalCarStrings.showAgency),
                labelColor = AppTheme.colors.buttonText,
                modifier = Modifier.weight(1f),
                buttonSize = ButtonSize.Medium,
                backgroundColor = Color.Transparent,
                borderColor = AppTheme.colors.buttonStroke,
            )
        }
        // The add-to-calendar button is shown only when calendar data exists.
        if (reservationInfo.calendarIntentData != null) {
            // rememberSaveable keeps the open flag across recreation that restores saved state.
            // Because the flag lives inside this if, it is dropped when calendarIntentData becomes
            // null, and the dialog closes with it.
            val addCalendarDialogVisible = rememberSaveable { mutableStateOf(false) }
            Spacer(modifier = Modifier.height(10.dp))
            // Tapping this button only opens the dialog. It never calls onClickAddCalendar
            // directly.
            ActionButton(
                enabled = true,
                text = stringResource(CommonStrings.addToCalendar),
                size = ButtonSize.Medium,
                icon = {
                    Image(
                        painter = painterResource(
                            CommonDrawables.calendar
                        ), contentDescription = null
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    addCalendarDialogVisible.value = true
                },
            )
            // The dialog is composed only while the flag is true, so it appears on the
            // recomposition after the tap.
            if (addCalendarDialogVisible.value) {
                // The dialog's action goes straight to onClickAddCalendar; in this code only
                // onDismissRequest clears the flag.
                AddCalendarDialog(
                    onClickConfirm = onClickAddCalendar,
                    onDismissRequest = { addCalendarDialogVisible.value = false }
                )
            }
        }
    }
}
