package app.ui.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.typography.AppTheme
import button.BoxButtonView
import button.ButtonSize

/**
 * A bordered button on the background colour with a dark label; grey while disabled. An [icon]
 * sits before the label.
 */
@Composable
fun OutlinedButton(
    modifier: Modifier = Modifier,
    text: String,
    size: ButtonSize = ButtonSize.Medium,
    enabled: Boolean = true,
    icon: (@Composable RowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) {
    BoxButtonView(
        modifier = modifier,
        buttonSize = size,
        isBorder = enabled,
        text = text,
        backgroundColor = AppTheme.colors.background,
        borderColor = if (enabled) AppTheme.colors.border else AppTheme.colors.disabledBackground,
        labelColor = if (enabled) AppTheme.colors.textPrimary else AppTheme.colors.disabledText,
        iconAfter = icon,
        onClick = onClick,
    )
}
