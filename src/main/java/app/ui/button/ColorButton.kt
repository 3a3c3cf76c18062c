/*
 * Renders an extra-small box button in blue or pink by taking the background and content colors
 * from the theme and passing them to renderBoxButton. When enabled is false, both colors switch to
 * the theme's disabled pair whatever the colorType.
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
fun drawColorButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    text: String,
    colorType: ButtonColor,
    leadingIcon: @Composable (FlowRowScope.() -> Unit)? = null,
    trailingIcon: @Composable (FlowRowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) {

    // Both when expressions have no else branch, so a new ButtonColor value breaks compilation
    // until each one gains a branch.
    val backgroundColor = when(colorType) {
        ButtonColor.Blue -> if(enabled) AppTheme.semanticColors.background.blue else AppTheme.semanticColors.background.disabled
        ButtonColor.Pink -> if(enabled) AppTheme.semanticColors.background.pink else AppTheme.semanticColors.background.disabled
    }

    // The border is always transparent, so only the fill and the text color show the enabled
    // state.
    val borderColor= Color.Transparent
    val contentColor = when(colorType) {
        ButtonColor.Blue -> if(enabled) AppTheme.semanticColors.content.onBlue else AppTheme.semanticColors.content.disabled
        ButtonColor.Pink -> if(enabled) AppTheme.semanticColors.content.onPink else AppTheme.semanticColors.content.disabled
    }

    // The size is fixed at XSmall, and unlike drawConfirmButton the caller cannot choose it.
    renderBoxButton(
        modifier = modifier,
        buttonSize = BoxButtonSize.XSmall,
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
