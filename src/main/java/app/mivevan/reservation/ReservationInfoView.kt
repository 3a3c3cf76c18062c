/*
 * Renders the reservation section of a booking detail. It shows a title, a divider, five
 * label/value rows taken from reservationInfo, and a full-width button. The values are displayed
 * exactly as reservationInfo gives them, and the labels come from string resources. The view keeps
 * no state of its own: it only forwards the button click to onClickPrilaVoInfo.
 */
package app.mivevan.reservation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.keyvalue.KeyValueViewData
import app.keyvalues.keyValueListView
import app.typography.AppTheme
import app.ui.button.ActionButton
import button.ButtonSize
import booking.mivevan.viewdata.BookingDetailByWeldaLorPassViewData
import designsystem.R
import resources.StringResources

/**
 * The view is internal, so only code in the same module can call it. reservationInfo must supply
 * pass, kind, seat, expirationDate, personnel and passInfo, because each of them is read below.
 */
@Composable
internal fun ReservationInfoView(
    modifier: Modifier = Modifier,
    reservationInfo: BookingDetailByWeldaLorPassViewData.ReservationInfo,
    onClickPrilaVoInfo: (BookingDetailByWeldaLorPassViewData.ReservationInfo.PassInfo) -> Unit,
) {
    // fillMaxWidth is applied before padding, so the padding falls inside the full width. For
    // example, on a 360dp-wide parent the content gets 328dp, which is 360 minus 16dp on each
    // side.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

        ) {
        Text(
            text = stringResource(StringResources.reservationInfoTitle),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.sectionTitle,
        )

        // The 20dp vertical padding leaves 20dp above and below the line. This matches the 20dp
        // spacer before the button, so the gaps between sections stay even.
        HorizontalDivider(
            modifier = Modifier.padding(
                vertical = 20.dp,
            ),
            color = AppTheme.semanticColors.border.divider,
        )

        // Rows appear in the same order as this list. Their labels come from two sources,
        // StringResources and designsystem R.string, so a change to the wording needs to be made
        // in the matching source.
        keyValueListView(
            list = listOf(
                KeyValueViewData(
                    key = stringResource(StringResources.passKey),
                    value = reservationInfo.pass,
                ),
                KeyValueViewData(
                    key = stringResource(R.string.key_L_kind_3),
                    value = reservationInfo.kind,
                ),
                KeyValueViewData(
                    key = stringResource(R.string.key_L_seat),
                    value = reservationInfo.seat,
                ),
                KeyValueViewData(
                    key = stringResource(R.string.key_L_expriationDate),
                    value = reservationInfo.expirationDate,
                ),
                KeyValueViewData(
                    key = stringResource(R.string.key_L_personnel),
                    value = reservationInfo.personnel,
                ),
            )
        )

        // This spacer adds a 20dp gap between the last row and the button, matching the divider's
        // spacing.
        Spacer(modifier = Modifier.height(20.dp))

        // The click passes on only reservationInfo.passInfo, not the whole reservation.
        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(StringResources.prilaVoInfo),
            size = ButtonSize.Medium,
            onClick = {
                onClickPrilaVoInfo(reservationInfo.passInfo)
            },
        )
    }
}
