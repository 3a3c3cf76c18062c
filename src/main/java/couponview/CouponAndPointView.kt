/*
 * Renders the coupon and point section of a payment screen: a title, two rows built from one
 * shared private row composable, and an optional bulleted notice. CouponAndPointView turns the
 * PaymentViewData.CouponPoint fields, the selected coupon and the point state into each row's
 * text, flags and callbacks. The row then takes all of its colors, and which parts appear, from
 * enableIcon and enableButton. Nothing here holds state, and every click goes out through the
 * caller's lambdas, so the caller must supply new values after a coupon or point change for the
 * section to update.
 */
package couponview

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.util.formatTwoDecimals
import app.typography.AppTheme
import button.BoxButtonView as BoxButton
import app.ui.components.BulletTextView
import button.ButtonSize
import app.ui.components.TextStyleType
import app.ui.edgetoedge.clickableWithoutRipple
import app.ui.edgetoedge.roundedBackground
import checkout.defaults.PaymentViewData
import coupon.SelectedCouponData
import payment.R

/**
 * Draws one labeled row: a caption, a rounded field holding the description, an optional clear
 * icon and a trailing button. enableIcon switches the whole row between its active and disabled
 * look, while enableButton only decides whether the clear icon is shown.
 */
@Composable
private fun CommonCouponAndPointView(
    modifier: Modifier = Modifier,
    title: String,
    description: String?,
    buttonName: String,
    enableButton: Boolean,
    enableIcon: Boolean,
    onClickedRemove: () -> Unit,
    onClickedButton: () -> Unit
) {
    // Three cases: enabled with a null description gives the secondary color for the not-selected
    // placeholder, enabled with text gives primaryText, and disabled gives disabledText whatever
    // the description holds.
    val descriptionColor = if (enableIcon) {
        if (description == null) AppTheme.colors.secondary else AppTheme.colors.primaryText
    } else {
        AppTheme.colors.disabledText
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
    ) {
        // The caption and its 10dp gap are left out entirely when disabled, so a disabled row is
        // shorter than an enabled one.
        if (enableIcon) {
            Text(
                text = title,
                color = AppTheme.colors.secondaryText,
                style = AppTheme.typography.caption,
            )
            Spacer(modifier = Modifier.height(10.dp))
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the field take all the width left after the 6dp spacer and the
            // button; the border is omitted when disabled.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .roundedBackground(
                        radius = 12.dp,
                        backgroundColor = if (enableIcon) AppTheme.colors.surface else AppTheme.colors.neutral,
                        borderColor = if (enableIcon) AppTheme.colors.border else null,
                    )
                    .padding(horizontal = 20.dp, vertical = 14.dp),
            ) {
                // A null description falls back to the not_selected string; the weight keeps long
                // text from pushing the clear icon out of the field.
                Text(
                    text = description ?: stringResource(R.string.not_selected),
                    modifier = Modifier.weight(1f),
                    color = descriptionColor,
                    style = AppTheme.typography.body,
                )
                // The clear icon depends only on enableButton, independent of enableIcon, and
                // calls onClickedRemove directly.
                if (enableButton) {
                    Image(
                        painter = painterResource(R.drawable.searchbox_close),
                        contentDescription = null,
                        modifier = Modifier.clickableWithoutRipple(
                            shape = CircleShape,
                            onClick = onClickedRemove,
                        ),
                    )
                }
            }
            Spacer(modifier = Modifier.width(6.dp))
            // Colors invert with enableIcon: a white background with a neutral label when enabled,
            // and a neutral background with a white label when disabled. onClick is passed through
            // unchanged in both states.
            BoxButton(
                buttonSize = ButtonSize.Medium,
                isSelected = enableIcon,
                text = buttonName,
                backgroundColor = if (enableIcon) Color.White else AppTheme.colors.neutral,
                labelColor = if (enableIcon) AppTheme.colors.neutral else Color.White,
                borderColor = if (enableIcon) AppTheme.colors.primaryText else AppTheme.colors.secondary,
                onClick = onClickedButton,
            )
        }
    }
}

/**
 * Public entry point that maps coupon and point data into the two shared rows plus the optional
 * notice. Each click lambda is forwarded as given, except the point button, which is filtered by
 * balance.
 */
@Composable
fun CouponAndPointView(
    modifier: Modifier = Modifier,
    couponPoint: PaymentViewData.CouponPoint,
    selectedCoupon: SelectedCouponData?,
    isUsedPoint: Boolean,
    usedPointWithoutSymbol: String,
    onClickClearCoupon: () -> Unit,
    onClickAdaptCoupon: () -> Unit,
    onClickClearPoint: () -> Unit,
    onClickUsePoint: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
    ) {
        Text(
            text = stringResource(R.string.coupon_and_point_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.title,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 18.dp),
        ) {
            // The coupon row shows the selected coupon's name when coupons are enabled, falling
            // back to the placeholder if nothing is selected. Otherwise it shows the unavailable
            // text. The same check drives enableIcon.
            CommonCouponAndPointView(
                modifier = Modifier,
                title = stringResource(R.string.coupon_title, couponPoint.coupon.couponCount, couponPoint.coupon.totalCouponCount),
                description = if (couponPoint.coupon.isEnable) {
                    // With coupons enabled and nothing selected this is null, which the row
                    // replaces with the placeholder text in the secondary color.
                    selectedCoupon?.name
                } else {
                    stringResource(R.string.coupon_unavailable)
                },
                buttonName = stringResource(R.string.coupon_button),
                enableButton = selectedCoupon != null,
                enableIcon = couponPoint.coupon.isEnable,
                onClickedRemove = onClickClearCoupon,
                onClickedButton = onClickAdaptCoupon,
            )
            // The title embeds the balance as formatted by formatTwoDecimals, while the
            // description is the caller's already formatted used amount.
            CommonCouponAndPointView(
                modifier = Modifier,
                title = stringResource(
                    R.string.point_title,
                    couponPoint.point.pointAmount.formatTwoDecimals(),
                ),
                description = if (couponPoint.point.isEnable) {
                    // Shown as given even when empty, because an empty string is not null and so
                    // gets no placeholder.
                    usedPointWithoutSymbol
                } else {
                    stringResource(R.string.point_unavailable)
                },
                buttonName = stringResource(R.string.point_button),
                enableButton = isUsedPoint,
                enableIcon = couponPoint.point.isEnable,
                onClickedRemove = onClickClearPoint,
                onClickedButton = {
                    // Points can only be applied when there is a positive balance
                    if (couponPoint.point.pointAmount > 0.0) {
                        // A zero or negative balance makes the tap do nothing. For example,
                        // pointAmount 0.0 skips onClickUsePoint even though the button still has
                        // its enabled look when point.isEnable is true.
                        onClickUsePoint()
                    }
                },
            )
            // Copied to a local so the null check smart-casts it for BulletTextView; the notice
            // and its 10dp spacer appear only when a message is present.
            val unusableDiscountMessage = couponPoint.unusableDiscountMessage
            if (unusableDiscountMessage != null) {
                Spacer(modifier = Modifier.height(10.dp))
                BulletTextView(
                    Modifier
                        .background(AppTheme.colors.surface, RoundedCornerShape(12.dp))
                        .padding(16.dp),
                    TextStyleType.Body3R22,
                    unusableDiscountMessage,
                )
            }
        }
    }
}
