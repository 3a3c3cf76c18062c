/*
 * Draws a centered button row with a rounded, bordered background, a text label and optional
 * composable slots on either side. Each size-dependent value (corner radius, padding, label style)
 * comes from a when over buttonSize. The clickable ripple is added before the background so both
 * use the same corner radius. isSelected is used only as the default for isBorder.
 */
package button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.borderedBackground
import app.ui.edgetoedge.roundedRippleClickable
import app.typography.AppTheme

@Composable
fun BoxButtonView(
    modifier: Modifier = Modifier,
    buttonSize: ButtonSize,
    isSelected: Boolean = true,
    isBorder: Boolean = isSelected,
    text: String,
    backgroundColor: Color,
    borderColor: Color,
    borderWidth: Dp = 1.dp,
    labelColor: Color,
    iconAfter: (@Composable RowScope.() -> Unit)? = null,
    iconBelow: (@Composable RowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .then(
                // The click handler is only attached when isBorder is set.
                if (isBorder) {
                    // This radius matches the background shape below, so the ripple's clip follows
                    // the drawn border; for example, Small gives 10dp for both.
                    val cornerRadius = when (buttonSize) {
                        ButtonSize.Large, ButtonSize.Medium -> 12.dp
                        ButtonSize.Small -> 10.dp
                        ButtonSize.XSmall -> 8.dp
                    }

                    Modifier.roundedRippleClickable(cornerRadius = cornerRadius, onClick = onClick)
                } else {
                    Modifier
                },
            )
            .borderedBackground(
                shape = when (buttonSize) {
                    ButtonSize.Large, ButtonSize.Medium -> 12.dp
                    ButtonSize.Small -> 10.dp
                    ButtonSize.XSmall -> 8.dp
                },
                backgroundColor = backgroundColor,
                borderWidth = borderWidth,
                borderColor = borderColor,
            )
            .padding(
                horizontal = when (buttonSize) {
                    ButtonSize.Large, ButtonSize.Medium -> 14.dp
                    ButtonSize.Small -> 18.dp
                    ButtonSize.XSmall -> 12.dp
                },
                vertical = when (buttonSize) {
                    ButtonSize.Large -> 16.dp
                    ButtonSize.Medium -> 15.dp
                    ButtonSize.Small -> 12.dp
                    ButtonSize.XSmall -> 8.dp
                },
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // iconAfter is drawn before the label, followed by an 8dp spacer; the spacer appears only
        // when the slot is non-null.
        iconAfter?.let {
            it()
            Spacer(modifier = Modifier.width(8.dp))
        }

        Text(
            text = text,
            color = labelColor,
            textAlign = TextAlign.Center,
            style = when (buttonSize) {
                // XSmall reuses the small label style, so it differs from Small only in corner
                // radius and padding.
                ButtonSize.Large -> AppTheme.typography.buttonLabelLarge
                ButtonSize.Medium -> AppTheme.typography.buttonLabelMedium
                ButtonSize.Small -> AppTheme.typography.buttonLabelSmall
                ButtonSize.XSmall -> AppTheme.typography.buttonLabelSmall
            },
        )

        // The spacer comes before iconBelow, so the 8dp gap always sits between the label and the
        // trailing slot.
        iconBelow?.let {
            Spacer(modifier = Modifier.width(8.dp))
            it()
        }
    }
}
