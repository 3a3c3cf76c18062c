/*
 * Renders a coupon as a rounded, outlined card showing discount text, an optional name, a labelled
 * date and an optional condition box. Selection comes from comparing the coupon code with
 * selectedCode, and the fill and outline colours animate between the selected and unselected
 * states. A disabled card ignores selection, greys its text and gets no click handling. Otherwise
 * a click reports the coupon's code and name to onClick.
 */
package coupon.card

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.edgetoedge.roundedBackground as roundedBorder
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import app.typography.AppTheme
import coupon.data.CouponCardViewData

@Composable
fun CouponCard(
    modifier: Modifier = Modifier,
    couponCard: CouponCardViewData,
    isDisabled: Boolean = false,
    selectedCode: String? = null,
    onClick: ((String, String) -> Unit)? = null,
) {
    // The code is passed to onClick as a non-null String, so a null selectedCode never matches and
    // no card looks selected.
    val isSelected = couponCard.code == selectedCode

    // Card fill: highlighted only while the coupon is selectable and selected
    val titleColor by animateColorAsState(
        targetValue = if (isDisabled) {
            AppTheme.colors.surface
        } else if (isSelected) {
            AppTheme.colors.surfaceSelected
        } else {
            AppTheme.colors.surface
        },
        label = "",
    )

    // Card outline: highlighted only while the coupon is selectable and selected
    val subtitleColor by animateColorAsState(
        targetValue = if (isDisabled) {
            AppTheme.colors.outline
        } else if (isSelected) {
            AppTheme.colors.primary
        } else {
            AppTheme.colors.outline
        },
        label = "",
    )

    // The outer 6dp padding sits outside the border as a margin, while the final 24dp sits inside
    // the clickable area, so content starts 30dp from the modifier's edge.
    Column(
        modifier = modifier
            .padding(6.dp)
            .fillMaxWidth()
            .roundedBorder(16.dp, titleColor, borderColor = subtitleColor)
            .then(
                if (!isDisabled && onClick != null) {
                    // Click handling is attached only when the card is enabled and a handler is
                    // supplied. The ripple gets the same 16dp radius and fill colour as the
                    // background.
                    Modifier.roundedClickable(16.dp, titleColor) {
                        // A missing name reaches the callback as an empty string.
                        onClick(couponCard.code, couponCard.name ?: "")
                    }
                } else {
                    // An empty Modifier leaves the chain unchanged for disabled or non-clickable
                    // cards.
                    Modifier
                }
            )
            .padding(24.dp),
    ) {
        // The discount text uses the primary colour unless the card is disabled.
        Text(
            text = couponCard.discountText,
            color = if (isDisabled) AppTheme.colors.textDisabled else AppTheme.colors.primary,
            style = AppTheme.typography.title,
        )

        // The name and the 4dp gap above it are both left out when name is null.
        couponCard.name?.let {
            Spacer(
                modifier = Modifier.height(4.dp),
            )
            Text(
                text = it,
                color = if (isDisabled) AppTheme.colors.textDisabled else AppTheme.colors.textSecondary,
                style = AppTheme.typography.body,
            )
        }

        Spacer(
            modifier = Modifier.height(10.dp),
        )

        // The caption label and the date value share one row, centred vertically.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.coupon_card_date_label),
                color = if (isDisabled) AppTheme.colors.textDisabled else AppTheme.colors.textTertiary,
                style = AppTheme.typography.captionBold,
            )

            Spacer(
                modifier = Modifier.width(6.dp),
            )

            Text(
                text = couponCard.date,
                color = if (isDisabled) AppTheme.colors.textDisabled else AppTheme.colors.textTertiary,
                style = AppTheme.typography.caption,
            )
        }

        // The condition box and its 14dp gap appear only when the condition is non-null and
        // non-empty.
        if (!couponCard.condition.isNullOrEmpty()) {
            Spacer(
                modifier = Modifier.height(14.dp),
            )
            Text(
                text = couponCard.condition ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = AppTheme.colors.surfaceVariant,
                        shape = RoundedCornerShape(8.dp),
                    )
                    .padding(horizontal = 20.dp, vertical = 14.dp),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.caption,
            )
        }
    }
}
