/*
 * Renders the buyer section of a booking detail screen as a title, then a divider, then a
 * key-value list of the buyer's name, phone number and email taken from BuyerInfo.
 */
package detail.views.contents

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
import app.res3.StringRes
import app.typography.AppTheme
import booking.BookingDetailByAccommodationViewData.BuyerInfo

@Composable
fun BuyerInfoView(
    modifier: Modifier = Modifier,
    buyerInfo: BuyerInfo
) {
    // The caller's modifier goes first in the chain, so the 20dp vertical and 16dp horizontal
    // padding added here sit inside whatever size or padding the caller sets.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                vertical = 20.dp,
                horizontal = 16.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier,
            text = stringResource(StringRes.res_buyer_info_title),
            style = AppTheme.typography.body,
            color = AppTheme.colors.text
        )
        // The 20dp vertical padding puts the same gap above and below the divider, between the
        // title and the list.
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 20.dp),
            color = AppTheme.semanticColors.divider
        )
        // Rows appear in a fixed order of name, phone, email; labels come from string resources,
        // and BuyerInfo values are passed on unchanged.
        keyValueListView(
            list = listOf(
                KeyValueViewData(
                    key = stringResource(StringRes.res_buyer_info_name),
                    value = buyerInfo.memberName
                ),
                KeyValueViewData(
                    key = stringResource(StringRes.res_buyer_info_phone_number),
                    value = buyerInfo.phoneNum
                ),
                KeyValueViewData(
                    key = stringResource(StringRes.res_buyer_info_email),
                    value = buyerInfo.email
                )
            )
        )
    }
}
