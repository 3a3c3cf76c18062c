/*
 * Passes every argument straight to renderBoxButton, renaming the colours on the way: bgColor
 * becomes background, borderColor becomes border, textColor becomes content.
 */
package button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.boxbutton.renderBoxButton

/** A box button in the given colours: [bgColor] fill, [borderColor] outline, [textColor] label. */
@Composable
fun AppButton(
    modifier: Modifier = Modifier,
    size: ButtonSize,
    enabled: Boolean = true,
    text: String,
    textColor: Color,
    borderColor: Color,
    bgColor: Color,
    onClick: () -> Unit,
) {
    // enabled is passed through unchanged. Unlike ActionButton, this wrapper picks no disabled
    // colours of its own.
    renderBoxButton(
        modifier = modifier,
        buttonSize = size,
        enabled = enabled,
        text = text,
        background = bgColor,
        border = borderColor,
        content = textColor,
        onClick = onClick,
    )
}
