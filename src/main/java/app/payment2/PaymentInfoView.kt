/*
 * Renders the payment summary on an order-history detail screen, with an optional
 * transaction-detail button below it. PaymentInfoView is the only public entry point. It stacks
 * PaymentDetailView and, unless hideTransactionDetail is true, TransactionDetailView.
 * PaymentDetailView reads every value from the PaymentInfo object and hands each one straight to
 * Text without formatting it. PaymentAmountSection pairs a LabelValueRow with a shaded list of
 * BreakdownItemRow entries. The code holds no state; recomposition with a new PaymentInfo redraws
 * everything.
 */
package app.payment2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.backgroundWithBorder as outlinedBackground
import app.res.StringIds
import app.res2.StringResources
import button.ButtonSize
import button.ActionButton as MagazineButton
import app.typography.AppTheme as WaugTheme

/**
 * Draws one breakdown entry as a bullet dot, its label and its price. The dot is fixed padding
 * plus a 3dp circle, so it does not scale with the text.
 */
@Composable
private fun BreakdownItemRow(
    item: app.orderhistory.OrderHistoryDetailByActivityViewData.PaymentInfo.BreakdownItem,
) {
    // The label group takes weight 1 and the price does not. The price therefore keeps its
    // measured width at the right edge, and a long label wraps inside the remaining space instead
    // of pushing the price off screen.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(WaugTheme.spacing.medium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight here reserves the leftover width of the outer row for the dot and the label
        // together. The small spacing only separates the dot from the label text.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(WaugTheme.spacing.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Bullet dot in front of the label
            Box(
                modifier = Modifier
                    .padding(top = 9.dp)
                    .size(3.dp)
                    .clip(CircleShape)
                    .background(WaugTheme.semanticColors.icon.primary)
            )
            // This nested weight lets the label fill whatever the dot leaves over, so wrapping
            // happens within the label column.
            Text(
                text=item.label,
                modifier = Modifier.weight(1f),
                color = WaugTheme.semanticColors.text.secondary,
                style = WaugTheme.typography.body
            )
        }
        // End alignment matters only when the price text wraps onto several lines, because the row
        // already places this Text at the far right.
        Text(
            text=item.price,
            color = WaugTheme.semanticColors.text.secondary,
            textAlign = TextAlign.End,
            style = WaugTheme.typography.body
        )
    }
}

/**
 * Draws a single caption-sized line with the label on the left in secondary color and the value on
 * the right in primary color.
 */
@Composable
private fun LabelValueRow(
    label: String,
    value: String
) {
    // SpaceBetween pushes the two texts to opposite edges with no weights. Each Text is measured
    // in order with the width still available.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = WaugTheme.semanticColors.text.secondary,
            style = WaugTheme.typography.caption
        )
        Text(
            text = value,
            color = WaugTheme.semanticColors.text.primary,
            textAlign = TextAlign.End,
            style = WaugTheme.typography.caption
        )
    }
}

/**
 * Draws a headline amount and, when there is one, its itemized parts. It is used for both the sale
 * price and the discount.
 */
@Composable
private fun PaymentAmountSection(
    label: String,
    value: String,
    breakdown: List<app.orderhistory.OrderHistoryDetailByActivityViewData.PaymentInfo.BreakdownItem>
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(WaugTheme.spacing.item),
        horizontalAlignment = Alignment.Start
    ) {
        LabelValueRow(
            label = label,
            value = value
        )

        // An empty breakdown draws no shaded box at all, so no empty background strip appears
        // under the amount.
        if (breakdown.isNotEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        WaugTheme.semanticColors.background.secondary,
                        WaugTheme.shapes.small
                    )
                    .padding(
                        horizontal = WaugTheme.spacing.inset,
                        vertical = WaugTheme.spacing.item
                    ),
                verticalArrangement = Arrangement.spacedBy(WaugTheme.spacing.medium),
                horizontalAlignment = Alignment.Start
            ) {
                // Rows appear in list order. Each row gets medium spacing from the parent Column's
                // spacedBy.
                breakdown.forEach { item ->
                    BreakdownItemRow(item = item)
                }
            }
        }
    }
}

/**
 * Lays out the payment summary from top to bottom: date, divider, sale price, optional discount,
 * pay method, divider, final price.
 */
@Composable
private fun PaymentDetailView(
    paymentInfo: app.orderhistory.OrderHistoryDetailByActivityViewData.PaymentInfo
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(WaugTheme.spacing.large),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(StringIds.paymentDateTime),
                color = WaugTheme.semanticColors.text.primary,
                style = WaugTheme.typography.title
            )
            Text(
                text = paymentInfo.paymentDateTime,
                color = WaugTheme.semanticColors.text.primary,
                style = WaugTheme.typography.subtitle
            )
        }

        HorizontalDivider(
            thickness = 1.dp,
            color = WaugTheme.semanticColors.border.subtle
        )

        // The sale price always appears. Its optionBreakdown may be empty, in which case only the
        // label and value row is drawn.
        PaymentAmountSection(
            label = stringResource(StringResources.salePrice),
            value = paymentInfo.salePrice,
            breakdown = paymentInfo.optionBreakdown
        )

        // The discount section appears only for a non-null total. Passing it as value depends on
        // the smart cast from this check. A null total also hides discountBreakdown, even if that
        // list has items.
        if (paymentInfo.totalDiscountPrice != null) {
            PaymentAmountSection(
                label = stringResource(StringResources.totalDiscountPrice),
                value = paymentInfo.totalDiscountPrice,
                breakdown = paymentInfo.discountBreakdown
            )
        }

        // The pay method is a plain label and value row with no breakdown.
        LabelValueRow(
            label = stringResource(StringIds.payMethod),
            value = paymentInfo.payMethod
        )

        HorizontalDivider(
            thickness = 1.dp,
            color = WaugTheme.semanticColors.border.subtle
        )

        // The final price uses the accent color and the headline style to set it apart from the
        // rows above it.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(StringIds.finalPaymentPrice),
                color = WaugTheme.semanticColors.text.primary,
                style = WaugTheme.typography.subtitle
            )
            Text(
                text = paymentInfo.finalPaymentPrice,
                color = WaugTheme.semanticColors.text.accent,
                style = WaugTheme.typography.headline
            )
        }
    }
}

/**
 * Public entry point. The caller supplies the modifier for outer sizing, and this function adds
 * the background and the screen padding.
 */
@Composable
fun PaymentInfoView(
    modifier: Modifier = Modifier,
    paymentInfo: app.orderhistory.OrderHistoryDetailByActivityViewData.PaymentInfo,
    hideTransactionDetail: Boolean,
    onClickTransactionDetail: () -> Unit
) {
    // The background is applied before the padding, so the color fills the padded area too.
    // Section spacing separates the detail block from the button block.
    Column(
        modifier = modifier
            .background(WaugTheme.semanticColors.background.primary)
            .padding(
                horizontal = WaugTheme.spacing.screen,
                vertical = WaugTheme.spacing.section
            ),
        verticalArrangement = Arrangement.spacedBy(WaugTheme.spacing.section),
        horizontalAlignment = Alignment.Start
    ) {
        PaymentDetailView(paymentInfo)
        // When hideTransactionDetail is true, the button and its notice are left out entirely, so
        // onClickTransactionDetail can never be invoked.
        if (!hideTransactionDetail) {
            TransactionDetailView(onClick = onClickTransactionDetail)
        }
    }
}

/**
 * Shows a full-width button that forwards clicks to onClick, then a notice text inside a bordered,
 * tinted box.
 */
@Composable
private fun TransactionDetailView(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WaugTheme.spacing.group),
        horizontalAlignment = Alignment.Start
    ) {
        // Full width details button
        MagazineButton(
            Modifier.fillMaxWidth(),
            true,
            stringResource(StringIds.transactionDetail),
            ButtonSize.Medium,
            onClick = onClick
        )

        // The outlined background is applied before the padding, so the border surrounds the inner
        // spacing as well as the text.
        Text(
            text = stringResource(StringIds.transactionDetailNotice),
            modifier = Modifier
                .fillMaxWidth()
                .outlinedBackground(
                    WaugTheme.shapes.medium,
                    WaugTheme.semanticColors.background.tertiary,
                    borderColor = WaugTheme.semanticColors.border.strong
                )
                .padding(
                    horizontal = WaugTheme.spacing.large,
                    vertical = WaugTheme.spacing.inset
                ),
            color = WaugTheme.semanticColors.text.tertiary,
            style = WaugTheme.typography.body
        )
    }
}
