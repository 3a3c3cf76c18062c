/*
 * Draws a borderless text button: a centered row with 6dp padding that holds a small-style label
 * and optional composable slots on either side, separated by 4dp spacers. The click handler and a
 * 6dp rounded ripple are attached only when isSelected is true; otherwise the row does not respond
 * to taps.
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
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.roundedRippleClickable
import app.typography.AppTheme

@Composable
fun TextButtonView(
    modifier: Modifier = Modifier,
    text: String,
    labelColor: Color,
    isSelected: Boolean = true,
    isUnderline: Boolean = false,
    iconAfter: (@Composable RowScope.() -> Unit)? = null,
    iconBelow: (@Composable RowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .then(
                if (isSelected) {
                    // The clickable is applied before the padding, so the touch area and the
                    // ripple include the 6dp of padding around the content.
                    Modifier.roundedRippleClickable(cornerRadius = 6.dp, onClick = onClick)
                } else {
                    Modifier
                },
            )
            .padding(6.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        iconAfter?.let {
            it()
            Spacer(modifier = Modifier.width(4.dp))
        }

        Text(
            text = text,
            color = labelColor,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.buttonLabelSmall.let {
                if (isUnderline) it.copy(textDecoration = TextDecoration.Underline) else it
            },
        )

        // As with iconAfter, the spacer is placed next to the label, so the 4dp gap always
        // separates the label from the trailing slot.
        iconBelow?.let {
            Spacer(modifier = Modifier.width(4.dp))
            it()
        }
    }
}
