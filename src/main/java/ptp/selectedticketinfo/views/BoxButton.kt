package ptp.selectedticketinfo.views

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.typography.AppTheme
import button.BoxButtonView
import button.ButtonSize

/**
 * A filled box button of a selected-ticket card: [title] on the primary colour, with a small arrow
 * tinted [iconTint]. A disabled button takes no taps and shows its label in [textColorDisabled].
 */
@Composable
fun boxButton(
    modifier: Modifier = Modifier,
    size: ButtonSize,
    enabled: Boolean,
    title: String,
    textColor: Color,
    textColorDisabled: Color,
    iconTint: Color,
    onClick: () -> Unit,
) {
    BoxButtonView(
        modifier = modifier,
        buttonSize = size,
        isBorder = enabled,
        text = title,
        backgroundColor = if (enabled) AppTheme.colors.primary else AppTheme.colors.textDisabled,
        borderColor = if (enabled) AppTheme.colors.primary else AppTheme.colors.textDisabled,
        labelColor = if (enabled) textColor else textColorDisabled,
        iconBelow = {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = iconTint
            )
        },
        onClick = onClick,
    )
}
