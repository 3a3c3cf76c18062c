package app.ui.buttonbase

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import button.BoxButtonView
import button.ButtonSize

/**
 * A bordered button in the caller's own colours: [labelTxt] in [textColor] on [backgroundColor],
 * framed by [borderColor].
 */
@Composable
fun ColoredButton(
    modifier: Modifier = Modifier,
    size: ButtonSize,
    labelTxt: String,
    textColor: Color,
    backgroundColor: Color,
    borderColor: Color,
    onClick: () -> Unit,
) {
    BoxButtonView(
        modifier = modifier,
        buttonSize = size,
        isBorder = true,
        text = labelTxt,
        backgroundColor = backgroundColor,
        borderColor = borderColor,
        labelColor = textColor,
        onClick = onClick,
    )
}
