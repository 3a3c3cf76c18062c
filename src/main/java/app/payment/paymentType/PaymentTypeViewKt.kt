/*
 * Renders a selectable list of payment types inside an expandable scaffold with a title header.
 * PaymentTypeView passes the list, the selected type key and a click callback to
 * PaymentTypeListView. That view draws one card per entry through PaymentTypeItemView, then shows
 * the promotion cards of the entry whose type matches the selection. No selection state is kept
 * here: the caller owns selectedType and must pass back the key it gets from onClickPaymentType
 * before the highlight and promotions change.
 */
package app.payment.paymentType

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.payment.R
import checkout.defaults.PaymentViewData.PaymentTypes
import checkout.defaults.PaymentViewData.PaymentTypes.PaymentType
import app.ui.components.ExpendableScaffold
import image.NetworkImage
import app.ui.edgetoedge.rippleClickable
import app.ui.edgetoedge.roundedBackground
import ui.promotion.PromotionCardsView
import app.typography.AppTheme

/**
 * Draws one payment type as a rounded, clickable card with an icon and a name. A card counts as
 * selected only when selectedType equals its type string, so a null selectedType leaves every card
 * unselected.
 */
@Composable
private fun PaymentTypeItemView(
    modifier: Modifier = Modifier,
    selectedType: String?,
    paymentType: PaymentType,
    onClick: () -> Unit
) {
    // TopStart alignment lets the promotion badge overlap the card's top-left corner instead of
    // being laid out beside it.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // The colors are animated rather than switched, so selecting a card fades its background
        // from surface to primaryContainer and its border from outline to primary.
        val backgroundColor by animateColorAsState(
            targetValue = if (selectedType == paymentType.type)
                AppTheme.colors.primaryContainer else AppTheme.colors.surface,
            label = "backgroundColor"
        )
        val borderColor by animateColorAsState(
            targetValue = if (selectedType == paymentType.type)
                AppTheme.colors.primary else AppTheme.colors.outline,
            label = "borderColor"
        )

        // Background and border come before the click modifier, and padding comes after it. This
        // keeps the 16dp and 12dp inner spacing inside the clickable area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(12.dp)
                )
                .border(
                    width = 1.dp,
                    color = borderColor,
                    shape = RoundedCornerShape(12.dp)
                )
                .rippleClickable(12.dp, onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is fixed at 18dp tall and scaled to fill that height, so its width follows
            // the image's aspect ratio.
            NetworkImage(
                Modifier.height(18.dp),
                paymentType.icon,
                Color.Gray,
                ContentScale.FillHeight
            )

            Spacer(modifier = Modifier.width(8.dp))

            Text(
                text = paymentType.name,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
        }

        // Badge in the top-left corner for payment types that carry promotions
        if (paymentType.promotions.isNotEmpty()) {
            // The badge is declared after the Row, so it is drawn on top of the card. Its topStart
            // corner matches the card's 12dp radius.
            Text(
                text = stringResource(R.string.payment_type_promotion_badge),
                modifier = Modifier
                    .background(
                        color = AppTheme.colors.primary,
                        shape = RoundedCornerShape(topStart = 12.dp, bottomEnd = 10.dp)
                    )
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                color = AppTheme.colors.surface,
                style = AppTheme.typography.labelSmall
            )
        }
    }
}

/**
 * Stacks the cards 12dp apart in an inner column, then places the selected type's promotions 20dp
 * below them.
 */
@Composable
private fun PaymentTypeListView(
    modifier: Modifier = Modifier,
    paymentTypes: PaymentTypes,
    selectedType: String?,
    onClickPaymentType: (String) -> Unit
) {
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .padding(top = 10.dp, bottom = 30.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            paymentTypes.paymentTypes.forEach {
                PaymentTypeItemView(
                    selectedType = selectedType,
                    paymentType = it
                ) {
                    // The lambda reports the tapped entry's type string, not its index.
                    onClickPaymentType(it.type)
                }
            }
        }

        // Only the first entry with a matching type is used, so duplicate keys show just the first
        // one's promotions. A null or unmatched selection shows no promotion block. A matched
        // entry with no promotions still composes PromotionCardsView, with an empty list.
        paymentTypes.paymentTypes.firstOrNull {
            it.type == selectedType
        }?.let {
            PromotionCardsView(
                modifier = Modifier
                    .roundedBackground(
                        12.dp,
                        AppTheme.colors.surface,
                        borderColor = AppTheme.colors.border
                    )
                    .padding(horizontal = 16.dp),
                promotionCards = it.promotions
            )
        }
    }
}

/**
 * Public entry point. The given modifier goes to the scaffold, not to the inner list.
 */
@Composable
fun PaymentTypeView(
    modifier: Modifier = Modifier,
    paymentTypes: PaymentTypes,
    selectedType: String?,
    onClickPaymentType: (String) -> Unit
) {
    ExpendableScaffold(
        modifier = modifier,
        header = {
            Text(text = stringResource(R.string.payment_type_title))
        },
        content = {
            PaymentTypeListView(
                paymentTypes = paymentTypes,
                selectedType = selectedType,
                onClickPaymentType = onClickPaymentType
            )
        }
    )
}
