/*
 * Shows the buyer section of a booking detail screen: a localized title, then a divider, then a
 * key-value list of the buyer's name, phone number and email, all taken from the given BuyerInfo.
 */
package booking.buyer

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
import app.typography.AppTheme
import app.keyvalues.keyValueListView
import strings.BookingStringRes
import app.keyvalue.KeyValueViewData

@Composable
fun BuyerInfoView(
    modifier: Modifier = Modifier,
    buyerInfo: BookingDetailViewData.BuyerInfo
) {
    // The caller's modifier comes first in the chain, so any size or padding it carries sits
    // outside the 16dp horizontal and 20dp vertical inset added here.
    return (
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(BookingStringRes.buyerInfoTitle),
                color = AppTheme.colors.text,
                style = AppTheme.typography.body
            )

            // The 20dp vertical padding leaves equal space above and below the divider, between
            // the title and the list.
            Divider(
                modifier = Modifier.padding(vertical = 20.dp),
                color = AppTheme.semanticColors.border.divider
            )

            // Rows appear in list order (name, phone, email), and each label is read from string
            // resources on every composition.
            keyValueListView(
                list = listOf(
                    KeyValueViewData(
                        key = stringResource(BookingStringRes.buyerNameLabel),
                        value = buyerInfo.memberName
                    ),
                    KeyValueViewData(
                        key = stringResource(BookingStringRes.buyerPhoneLabel),
                        value = buyerInfo.phoneNum
                    ),
                    KeyValueViewData(
                        key = stringResource(BookingStringRes.buyerEmailLabel),
                        value = buyerInfo.email
                    )
                )
            )
        }
        )
}
