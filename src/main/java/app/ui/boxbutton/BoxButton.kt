/*
 * Draws a rounded box button as a FlowRow. The button size sets the corner radius, the padding and
 * the label style, each through a `when` that covers every ButtonSize. The same radius shapes both
 * the ripple click area and the bordered background. The leading content, label and trailing
 * content sit centred with 8 dp gaps, and they wrap onto further lines when the width runs out.
 * When disabled, no clickable modifier is added at all, so the button looks the same.
 */
package app.ui.boxbutton

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.borderedBackground
import app.ui.edgetoedge.roundedRippleClickable
import button.ButtonSize

/** The box button sizes are the shared button sizes. */
typealias BoxButtonSize = ButtonSize

/**
 * A rounded box button: [background] fill with a 1 dp [border], the label in [content] colour
 * between the optional leading and trailing content. Corner radius, padding and label style follow
 * [buttonSize] as in BoxButtonView. A disabled button takes no clicks.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun renderBoxButton(
    modifier: Modifier = Modifier,
    buttonSize: BoxButtonSize,
    enabled: Boolean = true,
    text: String,
    background: Color,
    border: Color,
    content: Color,
    leadingContent: (@Composable FlowRowScope.() -> Unit)? = null,
    trailingContent: (@Composable FlowRowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) {
    // Both the ripple and the background use this radius, so the ripple stays inside the drawn
    // border. For example, Small gives 10 dp to both.
    val cornerRadius = when (buttonSize) {
        ButtonSize.Large, ButtonSize.Medium -> 12.dp
        ButtonSize.Small -> 10.dp
        ButtonSize.XSmall -> 8.dp
    }
    // The clickable and background come before the padding, so the tap and ripple area covers the
    // whole box, padding included.
    FlowRow(
        modifier = modifier
            .then(if (enabled) Modifier.roundedRippleClickable(cornerRadius = cornerRadius, onClick = onClick) else Modifier)
            .borderedBackground(shape = cornerRadius, backgroundColor = background, borderColor = border)
            .padding(
                horizontal = when (buttonSize) {
                    // Small gets more horizontal padding (18 dp) than Medium and Large (14 dp).
                    ButtonSize.Large, ButtonSize.Medium -> 14.dp
                    ButtonSize.Small -> 18.dp
                    ButtonSize.XSmall -> 12.dp
                },
                vertical = when (buttonSize) {
                    // Vertical padding shrinks with size, from 16 dp on Large to 8 dp on XSmall.
                    // The button's height is the label's line height plus twice this value.
                    ButtonSize.Large -> 16.dp
                    ButtonSize.Medium -> 15.dp
                    ButtonSize.Small -> 12.dp
                    ButtonSize.XSmall -> 8.dp
                },
            ),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.Center,
    ) {
        // The leading content runs with the FlowRow as its receiver, so it can use row modifiers
        // such as align.
        leadingContent?.invoke(this)
        Text(
            modifier = Modifier.align(Alignment.CenterVertically),
            text = text,
            color = content,
            textAlign = TextAlign.Center,
            style = when (buttonSize) {
                // Small and XSmall share one label style, so only their radius and padding tell
                // them apart.
                ButtonSize.Large -> AppTheme.typography.buttonLabelLarge
                ButtonSize.Medium -> AppTheme.typography.buttonLabelMedium
                ButtonSize.Small, ButtonSize.XSmall -> AppTheme.typography.buttonLabelSmall
            },
        )
        trailingContent?.invoke(this)
    }
}
