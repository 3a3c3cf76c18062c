/*
 * Lays out the payment section of an accommodation booking detail: a title, a divider, then five
 * labelled amount rows. Labels come from string resources. Values are the PaymentInfo strings,
 * passed through without any formatting or arithmetic here. Nothing is computed or kept as state,
 * so the section only changes when a new PaymentInfo is passed.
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
import booking.BookingDetailByAccommodationViewData.PaymentInfo

/**
 * Shows a title, a divider, then the booking's amounts as key-value rows: total price, total
 * discount, coupon discount, used points and the amount paid. The amounts arrive already
 * formatted.
 */
@Composable
fun PaymentInfoView(
    modifier: Modifier = Modifier,
    paymentInfo: PaymentInfo
) {
    // The caller's modifier comes before fillMaxWidth and the padding. Any padding the caller adds
    // therefore sits outside the 20dp vertical and 16dp horizontal inset.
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
        // The title has no modifier of its own, so it sits at the column's top start.
        Text(
            modifier = Modifier,
            text = stringResource(StringRes.res_payment_info_title),
            style = AppTheme.typography.body,
            color = AppTheme.colors.text
        )
        // The divider's vertical padding gives a 20dp gap on each side: between the title and the
        // divider, and between the divider and the rows.
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 20.dp),
            color = AppTheme.semanticColors.divider
        )
        // Each entry pairs a resource label with one PaymentInfo field, in this order: total,
        // total discount, coupon discount, used points, and last the amount paid.
        keyValueListView(
            list = listOf(
                KeyValueViewData(
                    key = stringResource(StringRes.res_payment_info_total_price),
                    value = paymentInfo.totalPrice
                ),
                KeyValueViewData(
                    key = stringResource(StringRes.res_payment_info_total_discount),
                    value = paymentInfo.totalDiscountPrice
                ),
                KeyValueViewData(
                    key = stringResource(StringRes.res_payment_info_coupon_discount),
                    value = paymentInfo.couponDiscount
                ),
                KeyValueViewData(
                    key = stringResource(StringRes.res_payment_info_used_point),
                    value = paymentInfo.usedPoint
                ),
                KeyValueViewData(
                    key = stringResource(StringRes.res_payment_info_total_payment),
                    value = paymentInfo.totalPaymentPrice
                )
            )
        )
    }
}
