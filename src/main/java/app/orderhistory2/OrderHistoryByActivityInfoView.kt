/*
 * Renders the order-history block for one booked activity: a header with image, name and options,
 * then a bordered box of reservation details and prices. renderActivityInfoView is the entry
 * point. It lays out the header, then passes the reservation info, payment data and refund data to
 * renderActivityInfoDetail. That function picks either a legacy single-price path or a fuller
 * payment breakdown. Both paths reuse the same small row composables, and repeated items get
 * spacers only between entries, not after the last.
 */
package app.orderhistory2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.booking.viewdata.OrderHistoryByActivityCardViewData
import app.reserve.model.ReservationItem
import app.res2.R
import app.ui.components.RemoteImage as NetworkImage
import app.typography.AppTheme

/**
 * Draws one option name with its sub-options below it, and an optional numeric badge on the left.
 * The badge appears only when a number is passed, so callers pass null to render an unnumbered
 * option.
 */
@Composable
fun renderOptionView(
    modifier: Modifier = Modifier,
    number: Int? = null,
    option: ReservationItem.Activity2.Option
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The 4.dp gap belongs to the badge, so an unnumbered option starts flush with the text
        // column.
        if (number != null) {
            renderNumbering(number = number)
            Spacer(modifier = Modifier.width(4.dp))
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = option.option,
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.text,
                style = AppTheme.typography.body1
            )

            // The 6.dp gap under the option name appears only when there are sub-options, so a
            // bare option adds no trailing space.
            if (option.subOptions.isNotEmpty()) {
                Spacer(modifier = Modifier.height(6.dp))

                option.subOptions.forEachIndexed { index, item ->
                    Text(
                        text = item.optionItem,
                        modifier = Modifier.fillMaxWidth(),
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.body1
                    )

                    // A sub-option without a time slot adds neither the spacer nor the extra line.
                    item.timeSlot?.let { timeSlot ->
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = timeSlot,
                            modifier = Modifier.fillMaxWidth(),
                            color = AppTheme.colors.textSecondary,
                            style = AppTheme.typography.body1
                        )
                    }

                    // This keeps the last sub-option flush with the bottom. With three
                    // sub-options, indices 0 and 1 get a 6.dp gap and index 2 gets none.
                    if (index < option.subOptions.size - 1) {
                        Spacer(modifier = Modifier.height(6.dp))
                    }
                }
            }
        }
    }
}

/**
 * Wraps the key/value rows and the price rows in one bordered, padded box. The price rows come
 * from one of two paths, chosen by isCombinedWithRenbevan.
 */
@Composable
fun renderActivityInfoDetail(
    modifier: Modifier = Modifier,
    reserveInfoCardInfo: ReservationItem.ReserveInfoCardInfo,
    paymentDetails: OrderHistoryByActivityCardViewData.PaymentDetails,
    refundDetails: OrderHistoryByActivityCardViewData.RefundDetails?,
    isCombinedWithRenbevan: Boolean,
    isCommentWritable: Boolean
) {
    Column(
        modifier = modifier
            .border(1.dp, AppTheme.semanticColors.border.divider, AppTheme.shapes.medium)
            .padding(AppTheme.spacing.cardPadding)
    ) {
        renderInfoKeyValueSection(reserveInfoCardInfo.infos)

        // When the flag is false, the legacy view shows a single price or refund row; otherwise
        // renderOrderPriceView builds the payment breakdown.
        if (!isCombinedWithRenbevan) {
            renderLegacyOrderPriceView(
                text = reserveInfoCardInfo.salePrice,
                refundDetails = refundDetails,
                isRefund = isCommentWritable
            )
        } else {
            renderOrderPriceView(
                paymentDetails = paymentDetails,
                priceText = reserveInfoCardInfo.salePrice,
                refundDetails = refundDetails,
                isCombinedWithRenbevan = isCommentWritable
            )
        }
    }
}

/**
 * Top-level card body for an activity. The header row holds the 84.dp image and the text column,
 * and the detail box follows 20.dp below it.
 */
@Composable
fun renderActivityInfoView(
    modifier: Modifier = Modifier,
    activity: ReservationItem.Activity2,
    paymentDetails: OrderHistoryByActivityCardViewData.PaymentDetails,
    refundDetails: OrderHistoryByActivityCardViewData.RefundDetails?,
    isCombinedWithRenbevan: Boolean,
    isCommentWritable: Boolean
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
            // The clip comes before the background, so the placeholder colour shown while the
            // image loads also gets the 8.dp rounded corners.
            NetworkImage(
                Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(AppTheme.colors.placeholder)
                    .size(84.dp),
                activity.image
            )

            Spacer(modifier = Modifier.width(16.dp))

            // weight(1f) gives this column all width left after the image and the 16.dp gap, so
            // long names wrap or ellipsize within it instead of pushing the image.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = activity.name,
                    color = AppTheme.colors.text,
                    style = AppTheme.typography.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                // With no options, neither the 4.dp spacer nor any option row is emitted, and only
                // the name shows.
                if (activity.options.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(4.dp))

                    // Badges appear only when there are at least two options. For three options,
                    // they are numbered 1, 2 and 3 (index + 1), with 8.dp between each pair and
                    // none after the last.
                    if (activity.options.size > 1) {
                        activity.options.forEachIndexed { index, option ->
                            renderOptionView(number = index + 1, option = option)
                            if (index < activity.options.size - 1) {
                                Spacer(modifier = Modifier.height(8.dp))
                            }
                        }
                    } else {
                        // first() is reached only after the isNotEmpty check above, so it cannot
                        // throw on an empty list here.
                        renderOptionView(option = activity.options.first())
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        renderActivityInfoDetail(
            reserveInfoCardInfo = activity.reserveInfoCardInfo,
            paymentDetails = paymentDetails,
            refundDetails = refundDetails,
            isCombinedWithRenbevan = isCombinedWithRenbevan,
            isCommentWritable = isCommentWritable
        )
    }
}

/**
 * Builds the newer price area. An optional payment summary comes first, then the total row, then
 * the refund row if refund data exists.
 */
@Composable
fun renderOrderPriceView(
    paymentDetails: OrderHistoryByActivityCardViewData.PaymentDetails,
    priceText: String,
    refundDetails: OrderHistoryByActivityCardViewData.RefundDetails?,
    isCombinedWithRenbevan: Boolean
) {
    // The summary rows and their closing divider are drawn only when the flag is false. When it is
    // true, the total row is the first price line.
    if (!isCombinedWithRenbevan) {
        renderPaymentSummarySection(
            paymentDetails = paymentDetails,
            priceText = priceText
        )
    }

    renderTotalPriceRow(paymentDetails.totalPrice)

    // The divider is emitted together with the refund row, so it never sits alone at the bottom
    // when there is no refund.
    if (refundDetails != null) {
        HorizontalDivider(
            modifier = Modifier.padding(vertical = AppTheme.spacing.contentGap),
            color = AppTheme.semanticColors.border.divider
        )
        renderRefundPriceRow(refundDetails.refundPrice)
    }
}

/**
 * A label on the left and a value on the right. SpaceBetween pushes them to opposite edges without
 * weights.
 */
@Composable
fun renderPaymentPriceRow(
    label: String,
    price: String,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = AppTheme.semanticColors.text.secondary,
            style = AppTheme.typography.body2
        )
        Text(
            text = price,
            color = AppTheme.semanticColors.text.primary,
            style = AppTheme.typography.body2Strong
        )
    }
}

/**
 * Emits the before-discount row, the total row, an optional discount box and a closing divider.
 * The caller's Column stacks these in that order.
 */
@Composable
fun renderPaymentSummarySection(
    paymentDetails: OrderHistoryByActivityCardViewData.PaymentDetails,
    priceText: String,
) {
    renderPaymentPriceRow(stringResource(R.string.reservation_detail_payment_amount_before_label), priceText)
    Spacer(modifier = Modifier.height(AppTheme.spacing.contentGap))
    renderPaymentPriceRow(stringResource(R.string.reservation_detail_payment_amount_total_label), paymentDetails.totalPrice)
    Spacer(modifier = Modifier.height(AppTheme.spacing.contentGap))
    // With an empty list, the contentGap spacer above sits directly on the divider's own vertical
    // padding.
    if (paymentDetails.discountDetails.isNotEmpty()) {
        renderDiscountDetails(paymentDetails.discountDetails)
    }
    HorizontalDivider(
        modifier = Modifier.padding(vertical = AppTheme.spacing.contentGap),
        color = AppTheme.semanticColors.border.divider
    )
}

/**
 * Accent-coloured row: the fixed refund label, then the passed label string right-aligned in the
 * remaining width.
 */
@Composable
fun renderRefundPriceRow(
    label: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.order_alarm_refund_price),
            color = AppTheme.semanticColors.text.accent,
            style = AppTheme.typography.body2Strong
        )

        Spacer(modifier = Modifier.width(AppTheme.spacing.labelGap))

        // weight(1f) together with TextAlign.End pins the amount to the right edge, whatever the
        // length of the fixed label.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = AppTheme.semanticColors.text.accent,
            style = AppTheme.typography.price,
            textAlign = TextAlign.End
        )
    }
}

/**
 * Same layout as the refund row, but in primary text colour and with the total-price label; the
 * passed label string is the amount.
 */
@Composable
fun renderTotalPriceRow(
    label: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.reservation_detail_total_price),
            color = AppTheme.semanticColors.text.primary,
            style = AppTheme.typography.body2Strong
        )

        Spacer(modifier = Modifier.width(AppTheme.spacing.labelGap))

        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = AppTheme.semanticColors.text.primary,
            style = AppTheme.typography.price,
            textAlign = TextAlign.End
        )
    }
}

/**
 * Shows each discount as an icon, a label and an amount on a tinted, rounded background.
 */
@Composable
fun renderDiscountDetails(
    discountDetails: List<OrderHistoryByActivityCardViewData.PaymentDetails.DiscountDetail>
) {
    // spacedBy puts itemGap only between rows, so one discount gets no extra space, and the
    // padding alone frames it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.semanticColors.background.subtle, AppTheme.shapes.medium)
            .padding(
                horizontal = AppTheme.spacing.contentGap,
                vertical = AppTheme.spacing.contentPaddingVertical
            ),
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemGap),
        horizontalAlignment = Alignment.Start
    ) {
        discountDetails.forEach { discount ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The 22.dp height with vertical centring aligns the icon with the first line of a
                // label that may wrap to several lines.
                Icon(
                    painter = painterResource(R.drawable.icon_discount_detail_b),
                    contentDescription = null,
                    modifier = Modifier
                        .height(22.dp)
                        .wrapContentHeight(Alignment.CenterVertically),
                    tint = AppTheme.semanticColors.icon.secondary
                )
                Spacer(modifier = Modifier.width(AppTheme.spacing.iconGap))
                Text(
                    text = discount.label,
                    modifier = Modifier.weight(1f),
                    color = AppTheme.semanticColors.text.tertiary,
                    style = AppTheme.typography.caption
                )

                Spacer(modifier = Modifier.width(AppTheme.spacing.itemGap))

                // The fixed 96.dp width keeps amounts right-aligned in one column across all rows,
                // and the label's weight(1f) takes whatever width is left.
                Text(
                    text = discount.amount,
                    modifier = Modifier.width(96.dp),
                    color = AppTheme.semanticColors.text.tertiary,
                    style = AppTheme.typography.caption,
                    textAlign = TextAlign.End
                )
            }
        }
    }
}

/**
 * Lays out reservation info as key/value rows and closes them with a divider. An empty list draws
 * nothing at all, not even the divider.
 */
@Composable
fun renderInfoKeyValueSection(
    infos: List<ReservationItem.ReserveInfoCardInfo.KeyValue>
) {
    infos.forEachIndexed { index, info ->
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Key and value split the width left after labelGap in an 85:185 ratio. For 270.dp
            // left, the key gets 85.dp and the value 185.dp.
            Text(
                text = info.key,
                modifier = Modifier.weight(85f),
                color = AppTheme.semanticColors.text.secondary,
                style = AppTheme.typography.body2
            )
            Spacer(modifier = Modifier.width(AppTheme.spacing.labelGap))
            // Important values use the accent colour; all others use tertiary text.
            Text(
                text = info.value,
                modifier = Modifier.weight(185f),
                color = if (info.isImportant) AppTheme.semanticColors.text.accent else AppTheme.semanticColors.text.tertiary,
                style = AppTheme.typography.body2
            )
        }

        if (index < infos.size - 1) {
            Spacer(modifier = Modifier.height(AppTheme.spacing.contentGap))
        }
    }

    // The divider is tied to having at least one row, so an empty list leaves no stray line above
    // the prices.
    if (infos.isNotEmpty()) {
        HorizontalDivider(
            modifier = Modifier.padding(vertical = AppTheme.spacing.contentGap),
            color = AppTheme.semanticColors.border.divider
        )
    }
}

/**
 * With isRefund true, only the refund row shows, and only when refundDetails exists; otherwise
 * nothing is drawn. With it false, the before-discount row shows text, and refundDetails is
 * ignored.
 */
@Composable
fun renderLegacyOrderPriceView(
    text: String,
    refundDetails: OrderHistoryByActivityCardViewData.RefundDetails?,
    isRefund: Boolean
) {
    if (isRefund) {
        if (refundDetails != null) {
            renderRefundPriceRow(refundDetails.refundPrice)
        }
    } else {
        renderPaymentPriceRow(stringResource(R.string.reservation_detail_payment_amount_before_label), text)
    }
}

/**
 * Draws a number badge whose width is set from its own measured height.
 */
@Composable
fun renderNumbering(
    modifier: Modifier = Modifier,
    number: Int,
) {
    val density = LocalDensity.current
    // Dp.Unspecified marks the state before any measurement. retain keeps the measured width
    // across recomposition, so the badge is not re-measured from its natural width each time.
    var width by retain { mutableStateOf(Dp.Unspecified) }

    // Once measured, the badge width follows its height so it stays square.
    val updatedModifier = modifier
        .background(AppTheme.colors.badgeBackground, RoundedCornerShape(4.dp))
        .onSizeChanged { size ->
            width = with(density) { size.height.toDp() }
        }
        .then(if (width == Dp.Unspecified) Modifier else Modifier.width(width))

    Text(
        text = number.toString(),
        modifier = updatedModifier,
        color = AppTheme.colors.badgeContent,
        style = AppTheme.typography.label,
        textAlign = TextAlign.Center
    )
}
