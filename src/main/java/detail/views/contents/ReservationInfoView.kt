/*
 * Renders the reservation section of a booking detail screen: a title, a divider, a key-value list
 * of booking fields, then a column of action buttons. Six rows always appear, and the
 * accommodation email and operator message rows are added only when those fields are present. The
 * buttons pass the accommodation id, as a string, or the phone number to the caller's callbacks.
 * The add-to-calendar button appears only when calendarIntentData exists, and it opens a
 * confirmation dialog whose confirm action calls onClickAddCalendar.
 */
package detail.views.contents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.keyvalue.KeyValueViewData
import app.keyvalues.keyValueListView as KeyValueListView
import app.typography.AppTheme
import app.ui.button.ActionButton
import button.ButtonSize
import app.ui.buttonbase.ColoredButton
import booking.BookingDetailByAccommodationViewData
import commonres.R as CommonR
import strings.R
import ui.dialog.addcalendar.showAddCalendarDialog

@Composable
fun ReservationInfoView(
    modifier: Modifier = Modifier,
    reservationInfo: BookingDetailByAccommodationViewData.ReservationInfo,
    onClickShowAccommodation: (String) -> Unit,
    onClickCallAccommodation: (String) -> Unit,
    onClickAddCalendar: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp)
    ) {
        Text(
            text = stringResource(R.string.reservation_info_title),
            color = AppTheme.colors.text,
            style = AppTheme.typography.title
        )
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 20.dp),
            color = AppTheme.strokes.neutral.divider
        )
        // listOfNotNull drops the null results of the two let blocks, so row order stays fixed.
        // For example, a null email with an operator message present gives seven rows, with the
        // message last.
        listOfNotNull(
            KeyValueViewData(
                key = stringResource(R.string.reservation_info_reservation_date),
                value = reservationInfo.reservationDate
            ),
            KeyValueViewData(
                key = stringResource(R.string.reservation_info_accommodation_name),
                value = reservationInfo.accommodationName
            ),
            KeyValueViewData(
                key = stringResource(R.string.reservation_info_room_info),
                value = reservationInfo.roomInfo
            ),
            KeyValueViewData(
                key = stringResource(R.string.reservation_info_check_in),
                value = reservationInfo.checkIn
            ),
            KeyValueViewData(
                key = stringResource(R.string.reservation_info_check_out),
                value = reservationInfo.checkOut
            ),
            KeyValueViewData(
                key = stringResource(R.string.reservation_info_personnel),
                value = reservationInfo.personnel
            ),
            reservationInfo.accommodationEmail?.let { email ->
                KeyValueViewData(
                    key = stringResource(R.string.reservation_info_accommodation_email),
                    value = email
                )
            },
            reservationInfo.operatorMsg?.let { msg ->
                KeyValueViewData(
                    key = stringResource(R.string.reservation_info_operator_message),
                    value = buildAnnotatedString {
                        // The whole operator message is wrapped in one span coloured with the
                        // theme highlight, so it stands out from the plain string values of the
                        // other rows.
                        withStyle(
                            SpanStyle(color = AppTheme.colors.highlight),
                        ) {
                            append(msg)
                        }
                    }
                )
            }
        ).let { keyValueList ->
            KeyValueListView(list = keyValueList)
        }
        Spacer(modifier = Modifier.height(20.dp))
        // spacedBy puts the 10dp gap only between children that are actually composed, so a
        // missing calendar button leaves no extra space at the end.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // accommodationId is converted with toString because the callback takes a String.
            ColoredButton(
                modifier = Modifier.fillMaxWidth(),
                size = ButtonSize.Medium,
                labelTxt = stringResource(R.string.reservation_info_show_accommodation),
                textColor = AppTheme.colors.primary,
                backgroundColor = Color.White,
                borderColor = AppTheme.colors.primaryLine
            ) { onClickShowAccommodation(reservationInfo.accommodationId.toString()) }

            // The phone number goes to the callback as-is, and this view does not check or format
            // it.
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.reservation_info_call_accommodation),
                size = ButtonSize.Medium,
                icon = { Icon(imageVector = Icons.Filled.Call, contentDescription = null) }
            ) { onClickCallAccommodation(reservationInfo.phoneNumber) }

            // The calendar button depends only on calendarIntentData being non-null. The value
            // itself is not read here, since onClickAddCalendar takes no arguments.
            reservationInfo.calendarIntentData?.let {
                // This flag is remembered inside the let branch, so it exists only while
                // calendarIntentData is non-null. If the data becomes null, the branch leaves
                // composition and the remembered flag is discarded.
                val isAddCalendarTappedState = rememberSaveable { mutableStateOf(false) }
                ActionButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(CommonR.string.add_to_calendar),
                    size = ButtonSize.Medium,
                    icon = { Icon(imageVector = Icons.Filled.DateRange, contentDescription = null) }
                ) { isAddCalendarTappedState.value = true }
                // The dialog is composed while the flag is true. Dismissing it clears the flag,
                // and confirming calls onClickAddCalendar directly, without clearing the flag
                // here.
                if(isAddCalendarTappedState.value) {
                    showAddCalendarDialog(
                        onDismiss = { isAddCalendarTappedState.value = false },
                        onConfirm = onClickAddCalendar
                    )
                }
            }
        }
    }
}
