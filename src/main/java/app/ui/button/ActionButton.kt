package app.ui.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.typography.AppTheme
import button.BoxButtonView
import button.ButtonSize

/**
 * The main call-to-action button: filled with the brand colour, grey while disabled. An [icon]
 * sits before the label. [outlined] (default: [enabled]) gives the bordered, clickable form.
 */
@Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    text: String,
    size: ButtonSize = ButtonSize.Medium,
    enabled: Boolean = true,
    outlined: Boolean = enabled,
    icon: (@Composable RowScope.() -> Unit)? = null,
    @DrawableRes iconRes: Int? = null,
    backgroundColor: Color = AppTheme.colors.primary,
    disabledBackgroundColor: Color = AppTheme.colors.disabledBackground,
    textColor: Color = if (enabled) AppTheme.colors.onPrimary else AppTheme.colors.disabledText,
    onClick: () -> Unit,
) {
    BoxButtonView(
        modifier = modifier,
        buttonSize = size,
        isBorder = outlined,
        text = text,
        backgroundColor = if (enabled) backgroundColor else disabledBackgroundColor,
        borderColor = if (enabled) backgroundColor else disabledBackgroundColor,
        labelColor = textColor,
        iconAfter = icon ?: iconRes?.let { res -> { Icon(painterResource(res), null, tint = textColor) } },
        onClick = onClick,
    )
}

/**
 * The second filled button: dark fill with light label (inverted text colours), grey while
 * disabled.
 */
@Composable
fun ActionButton2(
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
        backgroundColor = if (enabled) AppTheme.colors.textPrimary else AppTheme.colors.disabledBackground,
        borderColor = if (enabled) AppTheme.colors.textPrimary else AppTheme.colors.disabledBackground,
        labelColor = if (enabled) AppTheme.colors.background else AppTheme.colors.disabledText,
        iconAfter = icon,
        onClick = onClick,
    )
}

/**
 * The secondary (cancel-type) button: background fill with a border and the primary text colour.
 */
@Composable
fun SecondaryActionButton(
    modifier: Modifier = Modifier,
    text: String,
    size: ButtonSize = ButtonSize.Medium,
    onClick: () -> Unit,
) {
    BoxButtonView(
        modifier = modifier,
        buttonSize = size,
        isBorder = true,
        text = text,
        backgroundColor = AppTheme.colors.background,
        borderColor = AppTheme.colors.border,
        labelColor = AppTheme.colors.textPrimary,
        onClick = onClick,
    )
}
