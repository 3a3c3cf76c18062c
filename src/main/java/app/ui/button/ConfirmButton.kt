/*
 * Renders the primary confirm button: it maps the caller's ButtonSize to a BoxButtonSize, picks
 * primary or disabled colors based on enabled, and hands everything to renderBoxButton.
 */
package app.ui.button

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.typography.AppTheme
import app.ui.boxbutton.BoxButtonSize
import app.ui.boxbutton.renderBoxButton

@Composable
fun drawConfirmButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    text: String,
    buttonSize: ButtonSize,
    leadingIcon: @Composable (FlowRowScope.() -> Unit)? = null,
    trailingIcon: @Composable (FlowRowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) {

    // This local shadows the buttonSize parameter, so from here on buttonSize is the
    // BoxButtonSize, and the when is exhaustive over Large and Medium.
    val buttonSize = when(buttonSize) {
        ButtonSize.Large -> BoxButtonSize.Large
        ButtonSize.Medium -> BoxButtonSize.Medium
    }

    val backgroundColor: Color = if (enabled) AppTheme.semanticColors.background.primary else AppTheme.semanticColors.background.disabled
    // The border is transparent as in drawColorButton, so enabled alone decides between the
    // primary and disabled colors.
    val borderColor= Color.Transparent
    val contentColor = if (enabled) AppTheme.semanticColors.content.onPrimary else AppTheme.semanticColors.content.disabled

    renderBoxButton(
        modifier = modifier,
        buttonSize = buttonSize,
        enabled = enabled,
        text = text,
        background = backgroundColor,
        border = borderColor,
        content = contentColor,
        leadingContent = leadingIcon,
        trailingContent = trailingIcon,
        onClick = onClick,
    )
}
