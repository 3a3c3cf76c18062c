package button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.typography.AppTheme

/**
 * The bordered (secondary) box button of a button pair: background fill, border and primary text;
 * greyed and not clickable while disabled.
 */
@Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    title: String,
    size: ButtonSize = ButtonSize.Medium,
    onClick: () -> Unit,
) {
    BoxButtonView(
        modifier = modifier,
        buttonSize = size,
        isBorder = enabled,
        text = title,
        backgroundColor = if (enabled) AppTheme.colors.background else AppTheme.colors.disabledBackground,
        borderColor = if (enabled) AppTheme.colors.border else AppTheme.colors.disabledBackground,
        labelColor = if (enabled) AppTheme.colors.textPrimary else AppTheme.colors.disabledText,
        onClick = onClick,
    )
}

/**
 * The main (primary) box button of a button pair: filled with the brand colour; greyed and not
 * clickable while disabled.
 */
@Composable
fun PrimaryActionButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    title: String,
    size: ButtonSize = ButtonSize.Medium,
    onClick: () -> Unit,
) {
    BoxButtonView(
        modifier = modifier,
        buttonSize = size,
        isBorder = enabled,
        text = title,
        backgroundColor = if (enabled) AppTheme.colors.primary else AppTheme.colors.disabledBackground,
        borderColor = if (enabled) AppTheme.colors.primary else AppTheme.colors.disabledBackground,
        labelColor = if (enabled) AppTheme.colors.onPrimary else AppTheme.colors.disabledText,
        onClick = onClick,
    )
}
