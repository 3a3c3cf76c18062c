/*
 * Renders a read-only panel describing the reservation holder. It shows a localized title, a
 * divider, then three key and value rows built from the given reservation info and drawn by
 * keyValueListView. Keys come from string resources. Each value is converted to an annotated
 * string before display, and nothing in the panel can be edited or changed.
 */
package app.rail.reservation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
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
import app.rail.booking.BookingDetailByWeldaLorP2PViewData
import app.typography.AppTheme
import app.ui.edgetoedge.stringToAnnotatedString
import resources.StringResources

/** Reservation person info panel. */
@Composable
fun ReservationPersonInfoContent(
    modifier: Modifier = Modifier,
    reservationPersonInfo: BookingDetailByWeldaLorP2PViewData.ReservationPersonInfo,
) {
    // Fills the full width on the theme background, with 16dp of horizontal and 20dp of vertical
    // padding around the title, divider and rows.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(
                horizontal = 16.dp,
                vertical = 20.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(StringResources.reservationPersonInfoTitle),
            color = AppTheme.colors.text,
            style = AppTheme.typography.title,
        )
        // The 20dp vertical padding spaces the divider away from both the title above and the
        // first row below.
        HorizontalDivider(
            modifier = Modifier.padding(
                vertical = 20.dp,
            ),
            color = AppTheme.semanticColors.divider,
        )
        // Rows appear in list order, so name comes first, then phone, then email; reordering this
        // list reorders the panel.
        keyValueListView(
            list = listOf(
                KeyValueViewData(
                    key = stringResource(StringResources.reservationPersonName),
                    value = reservationPersonInfo.memberName.stringToAnnotatedString(),
                ),
                KeyValueViewData(
                    key = stringResource(StringResources.reservationPersonPhone),
                    value = reservationPersonInfo.phoneNum.stringToAnnotatedString(),
                ),
                KeyValueViewData(
                    key = stringResource(StringResources.reservationPersonEmail),
                    value = reservationPersonInfo.email.stringToAnnotatedString(),
                ),
            ),
        )
    }
}
