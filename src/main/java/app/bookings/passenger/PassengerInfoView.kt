/*
 * Shows a booking's passenger details in a padded column with a title, a divider and a key-value
 * list. The four fields of the given PassengerInfo are paired with localized labels, and the pairs
 * are passed to the shared list view. The view holds no state of its own.
 */
package app.bookings.passenger

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.reservation.BookingDetailViewData
import strings.BookingStringRes
import app.keyvalue.KeyValueViewData
import app.keyvalues.keyValueListView
import app.typography.AppTheme

@Composable
fun PassengerInfoView(
    modifier: Modifier = Modifier,
    passengerInfo: BookingDetailViewData.PassengerInfo,
) {
    // Labels are resolved with stringResource during composition, and this order (name, birth,
    // phone, email) is the order handed to the list view.
    val informationList = listOf(
        KeyValueViewData(
            key = stringResource(BookingStringRes.passengerName),
            value = passengerInfo.name
        ),
        KeyValueViewData(
            key = stringResource(BookingStringRes.passengerBirth),
            value = passengerInfo.birth
        ),
        KeyValueViewData(
            key = stringResource(BookingStringRes.passengerPhone),
            value = passengerInfo.phone
        ),
        KeyValueViewData(
            key = stringResource(BookingStringRes.passengerEmail),
            value = passengerInfo.email
        )
    )
    // The caller's modifier comes first, and the full width and the 16/20 dp padding are chained
    // after it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(BookingStringRes.passengerInfoTitle),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.body,
        )
        // The divider's own 20 dp vertical padding spaces it from both the title above and the
        // list below.
        Divider(
            modifier = Modifier.padding(vertical = 20.dp),
            color = AppTheme.semanticColors.border.divider
        )
        // Because it is called inside the Column, whatever it emits is placed below the divider.
        keyValueListView(list = informationList)
    }
}
