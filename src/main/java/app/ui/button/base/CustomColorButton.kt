package app.ui.button.base

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import button.BoxButtonView
import button.ButtonSize

/**
 * A box button in colours the caller chooses (brand buttons such as Kakao sign-in, or a white
 * deselect button), always tappable. The icon sits before the label.
 */
@Composable
fun CustomColorButton(
    modifier: Modifier = Modifier,
    size: ButtonSize = ButtonSize.Medium,
    // A disabled button draws the same and ignores taps.
    enabled: Boolean = true,
    text: String,
    backgroundColor: Color,
    borderColor: Color,
    textColor: Color,
    icon: (@Composable RowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) {
    BoxButtonView(
        modifier = modifier,
        buttonSize = size,
        isBorder = true,
        text = text,
        backgroundColor = backgroundColor,
        borderColor = borderColor,
        labelColor = textColor,
        iconAfter = icon,
        onClick = { if (enabled) onClick() },
    )
}
