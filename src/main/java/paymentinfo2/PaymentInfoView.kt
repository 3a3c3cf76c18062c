/*
 * Renders a booking's payment breakdown. PaymentInfoView stacks a heading, a divider, two
 * InfosView sections (charges, then discounts), another divider and a total row. InfosView is the
 * shared section renderer: a title/subtitle header over a rounded, tinted box of key-value rows.
 * Data flows one way from the PaymentInfo fields into KeyValueViewData lists built during
 * composition, and nothing is kept as state, so every recomposition rebuilds those lists. Prices
 * arrive already as strings and are shown as they are.
 */
package paymentinfo2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.keyvalue.KeyValueViewData
import app.typography.AppTheme
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import booking.mivevan.viewdata.BookingDetailByWeldaLorPassViewData
import resources.StringResources
import Si.formatTravelerType

/**
 * Draws one section: a header row with the title on the left and the subtitle on the right, then a
 * box with one row per entry of items, in list order. An empty items list still draws the padded
 * box, just with no rows.
 */
@Composable
internal fun InfosView(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    items: List<KeyValueViewData>,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both header texts take weight 1f, so each gets half the row width and long text
            // wraps within its own half instead of pushing the other aside.
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                color = AppTheme.colors.labelText(),
                style = AppTheme.typography.sectionTitle(),
            )
            Text(
                modifier = Modifier.weight(1f),
                text = subtitle,
                color = AppTheme.colors.headingText(),
                textAlign = TextAlign.End,
                style = AppTheme.typography.sectionTitle(),
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        // Background is applied before padding so the tint fills the whole rounded shape, while
        // the 16 dp and 12 dp insets only move the rows inward.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = AppTheme.colors.surfaceBackground(),
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            items.forEach { item ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // bulletText and the value Text split the row evenly through their equal
                    // weights, and the value is end-aligned so the amounts line up on the right
                    // edge.
                    bulletText(
                        modifier = Modifier.weight(1f),
                        style = TextStyleType.Body3R22,
                        text = item.key,
                        bulletColor = AppTheme.colors.bullet(),
                        textColor = AppTheme.colors.labelText()
                    )
                    Text(
                        modifier = Modifier.weight(1f),
                        text = item.value,
                        color = AppTheme.colors.valueText(),
                        textAlign = TextAlign.End,
                        style = AppTheme.typography.itemValue(),
                    )
                }
            }
        }
    }
}

@Composable
internal fun PaymentInfoView(
    modifier: Modifier = Modifier,
    paymentInfo: BookingDetailByWeldaLorPassViewData.PaymentInfo,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Context is read once here in composition and passed to formatTravelerType for each
        // traveler row below.
        val context = LocalContext.current
        Text(
            text = stringResource(id = StringResources.PAYMENT_INFO),
            color = AppTheme.colors.headingText(),
            style = AppTheme.typography.headline(),
        )
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 20.dp),
            color = AppTheme.semanticColors.line().divider()
        )
        // Charges section: the subtitle shows totalPrice as given, and the rows are one per
        // traveler payment followed by a single booking-fee row, so two traveler payments give
        // three rows.
        InfosView(
            title = stringResource(id = StringResources.PAYMENT_AMOUNT),
            subtitle = paymentInfo.totalPrice,
            items = buildList {
                // Each key joins the formatted traveler type with the count, so a count of 2
                // yields "<formatted type> x 2". The value is that entry's price string,
                // unchanged.
                paymentInfo.travelerPayments.forEach {
                    add(
                        KeyValueViewData(
                            key = "${formatTravelerType(context, it.travelerType)} x ${it.count}",
                            value = it.price
                        )
                    )
                }
                // Added after the loop, so the booking fee is always the last row and still
                // appears when travelerPayments is empty.
                add(
                    KeyValueViewData(
                        key = stringResource(id = StringResources.BOOKING_FEE),
                        value = paymentInfo.bookingFee
                    )
                )
            },
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The discount section always has exactly two rows, coupon then point, whatever their
        // values are.
        InfosView(
            title = stringResource(id = StringResources.DISCOUNT_AMOUNT),
            subtitle = paymentInfo.totalDiscountPrice,
            items = listOf(
                KeyValueViewData(
                    key = stringResource(id = StringResources.COUPON_DISCOUNT),
                    value = paymentInfo.couponDiscount
                ),
                KeyValueViewData(
                    key = stringResource(id = StringResources.POINT_DISCOUNT),
                    value = paymentInfo.pointDiscount
                )
            )
        )
        // Repeats the top divider so the total row sits apart from the two sections above it.
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 20.dp),
            color = AppTheme.semanticColors.line().divider()
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(id = StringResources.TOTAL_PAYMENT),
                color = AppTheme.colors.headingText(),
                style = AppTheme.typography.totalLabel(),
            )
            // Uses highlightText and emphasizedPrice, unlike the section values, so the final
            // amount stands out. Both texts in this row share the width equally, like the other
            // rows.
            Text(
                modifier = Modifier.weight(1f),
                text = paymentInfo.totalPaymentPrice,
                color = AppTheme.colors.highlightText(),
                textAlign = TextAlign.End,
                style = AppTheme.typography.emphasizedPrice(),
            )
        }
    }
}
