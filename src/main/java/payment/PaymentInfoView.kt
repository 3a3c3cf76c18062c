/*
 * Draws the payment panel as one column: a title and a divider, then one key-value list for the
 * price breakdown, then a second divider and a list holding only the total paid. The breakdown
 * list joins the total price row, one row per traveler payment, and four fixed rows for the fee
 * and the discounts.
 */
package payment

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
import resources.R

/**
 * Payment panel of a point-to-point booking: the price with its per-traveler-type lines and the
 * booking fee, then the discounts, then the amount paid. The amounts are shown as given.
 */
@Composable
fun PaymentInfoView(
    modifier: Modifier = Modifier,
    paymentInfo: BookingDetailByWeldaLorP2PViewData.PaymentInfo,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.ptp_payment_info_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
        )
        HorizontalDivider(color = AppTheme.semanticColors.border.divider)
        // Rows keep the order of this concatenation: total price, traveler rows in
        // travelerPayments order, booking fee, total discount, coupon discount, then point
        // discount. An empty travelerPayments simply drops the middle rows. Each traveler label
        // fills a format string; for example, a payment with count 2 passes its travelerType and 2
        // as the two format arguments.
        keyValueListView(
            list = listOf(KeyValueViewData(stringResource(R.string.ptp_payment_total_price), paymentInfo.totalPrice)) +
                paymentInfo.travelerPayments.map { payment ->
                    KeyValueViewData(
                        stringResource(R.string.ptp_payment_traveler_format, payment.travelerType, payment.count),
                        payment.price,
                    )
                } +
                listOf(
                    KeyValueViewData(stringResource(R.string.ptp_payment_booking_fee), paymentInfo.bookingFee),
                    KeyValueViewData(stringResource(R.string.ptp_payment_total_discount), paymentInfo.totalDiscountPrice),
                    KeyValueViewData(stringResource(R.string.ptp_payment_coupon_discount), paymentInfo.couponDiscount),
                    KeyValueViewData(stringResource(R.string.ptp_payment_point_discount), paymentInfo.pointDiscount),
                )
        )
        HorizontalDivider(color = AppTheme.semanticColors.border.divider)
        // The amount paid sits in its own list after the divider, set apart from the breakdown
        // above.
        keyValueListView(
            list = listOf(
                KeyValueViewData(stringResource(R.string.ptp_payment_total_payment), paymentInfo.totalPaymentPrice),
            )
        )
    }
}
