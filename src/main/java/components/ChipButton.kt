/*
 * Draws a tappable, outlined chip whose look comes from a ChipSize and the colours the caller
 * passes. ChipButton turns the size's corner radius into one shape that the fill, the outline and
 * the ripple all follow, so the three stay aligned.
 */
package components

import androidx.compose.foundation.border
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable

/** Height class of a [ChipButton]: its inner padding and corner radius. */
enum class ChipSize(val horizontalPadding: Dp, val verticalPadding: Dp, val cornerRadius: Dp) {
    /**
     * Medium is the only size: 12 dp of side padding, 10 dp above and below, and 12 dp corners.
     */
    Medium(horizontalPadding = 12.dp, verticalPadding = 10.dp, cornerRadius = 12.dp),
}

/**
 * A rounded, outlined chip: an optional [icon] before one line of [text], filled with
 * [backgroundColor] and outlined with [borderColor]; the whole chip reacts to taps.
 */
@Composable
fun ChipButton(
    modifier: Modifier = Modifier,
    size: ChipSize,
    text: String,
    textColor: Color,
    backgroundColor: Color,
    borderColor: Color,
    icon: (@Composable RowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(size.cornerRadius)
    // Padding comes after the click modifier, so the padded area is part of the tap target and
    // sits inside the border.
    Row(
        modifier = modifier
            .background(backgroundColor, shape)
            .border(width = 1.dp, color = borderColor, shape = shape)
            .roundedRippleClickable(cornerRadius = size.cornerRadius, onClick = onClick)
            .padding(horizontal = size.horizontalPadding, vertical = size.verticalPadding),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon runs with the row as receiver, so it can use RowScope modifiers; with no icon,
        // the text alone is centred.
        icon?.invoke(this)
        // One line with an ellipsis keeps the chip's height fixed for long labels.
        Text(
            text = text,
            color = textColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = AppTheme.typography.body,
        )
    }
}
