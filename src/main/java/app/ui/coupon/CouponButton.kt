/*
 * Draws a full-width action button inside BottomButtonScaffold, and both its look and its enabled
 * state depend on whether text is null. A non-null text adds a row above the button with a coupon
 * icon, a label and the text itself right-aligned, and it enables the button. Null hides that row
 * and disables the button. Background and text colours are animated, so switching between the two
 * states fades rather than jumps.
 */
package app.ui.coupon

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.button.ActionButton
import button.ButtonSize
import kr.co.belrato.waug.R
import app.ui.collapse.BottomButtonScaffold
import app.typography.AppTheme

@Composable
fun CouponButton(
    modifier: Modifier = Modifier,
    text: String?,
    onClickButton: () -> Unit,
) {
    // Null text targets the disabled colour and any other value targets the primary one;
    // animateColorAsState moves toward the new target over several frames each time text flips
    // between null and non-null.
    val backgroundColor by animateColorAsState(
        targetValue =
            if (text == null) {
                AppTheme.colors.disabled
            } else {
                AppTheme.colors.primary
            },
        label = "backgroundColor",
    )
    // Uses the same null check as the background, so the text colour and the fill always switch
    // together.
    val textColor by animateColorAsState(
        targetValue =
            if (text == null) {
                AppTheme.colors.disabledText
            } else {
                AppTheme.colors.onPrimary
            },
        label = "textColor",
    )
    BottomButtonScaffold(modifier = modifier) {
        Column(verticalArrangement = Arrangement.spacedBy(18.dp)) {
            // The summary row is only composed for a non-null text, so the 18dp column gap only
            // appears when something sits above the button.
            if (text != null) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_coupon),
                            contentDescription = null,
                        )
                        Text(
                            text = stringResource(R.string.coupon_button_sale_info_title),
                            color = AppTheme.colors.textPrimary,
                            style = AppTheme.typography.caption,
                        )
                    }
                    // weight(1f) takes the rest of the row after the icon group, and TextAlign.End
                    // pushes the text to its right edge.
                    Text(
                        text = text,
                        modifier = Modifier.weight(1f),
                        color = AppTheme.colors.textPrimary,
                        textAlign = TextAlign.End,
                        style = AppTheme.typography.bodyBold,
                    )
                }
            }
            // Both background parameters get the same animated colour, so the fill passed in
            // follows the animation in either state; enabled uses the same null check as the
            // colours.
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                size = ButtonSize.Large,
                enabled = text != null,
                text = stringResource(R.string.coupon_button_title),
                backgroundColor = backgroundColor,
                disabledBackgroundColor = backgroundColor,
                textColor = textColor,
                onClick = onClickButton,
            )
        }
    }
}
