/*
 * Shows a block of text clamped to maxLines with an ellipsis, plus a "show more / show less" row
 * with a rotating arrow that lets the user expand it fully. Two saveable flags drive it. The
 * text's layout callback sets the overflow flag, and tapping the row flips the expanded flag.
 * Expanding lifts the line limit and turns the arrow.
 */
package app.host.views

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.booking.util.insertWordJoiners
import app.res.StringIds
import app.res2.DrawableResources
import app.typography.AppTheme

@Composable
fun HostExpandableContent(
    modifier: Modifier = Modifier,
    text: String,
    maxLines: Int
) {
    // Saveable, so the expanded choice survives recomposition and saved-state restoration.
    val isExpanded = rememberSaveable { mutableStateOf(false) }
    // Written only by onTextLayout, so the toggle row stays hidden until the first layout reports
    // a cut-off line.
    val isOverflowing = rememberSaveable { mutableStateOf(false) }

    // Turns the arrow from 0 to -180 degrees on expand and back on collapse. The Icon reads the
    // animated value on each frame.
    val arrowRotation = animateFloatAsState(
        targetValue = if (isExpanded.value) -180f else 0f, // Rotate when expanded
        label = ""
    )

    Column(
        modifier = modifier
    ) {
        Text(
            text = text.insertWordJoiners(),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.text,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (isExpanded.value) Int.MAX_VALUE else maxLines,
            // The toggle is needed only when the last allowed line got cut off
            onTextLayout = { isOverflowing.value = if (it.lineCount < maxLines) false else it.isLineEllipsized(maxLines - 1) },
            style = AppTheme.typography.body
        )

        // Once expanded, nothing is ellipsized, so the layout callback clears isOverflowing.
        // Checking isExpanded here keeps the row visible so the text can be collapsed again.
        if (isExpanded.value || isOverflowing.value) {
            // Padding comes after clickable, so the 6dp padding is part of the tappable area.
            Row(
                modifier = Modifier
                    .align(Alignment.End)
                    .clickable { isExpanded.value = !isExpanded.value }
                    .padding(6.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = if (isExpanded.value) stringResource(StringIds.showLess) else stringResource(StringIds.showMore),
                    color = AppTheme.colors.text,
                    style = AppTheme.typography.body
                )
                // This icon has no content description, so accessibility services announce only
                // the label text.
                Icon(
                    painter = painterResource(DrawableResources.arrowIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(10.dp)
                        .rotate(arrowRotation.value),
                    tint = AppTheme.colors.iconTint
                )
            }
        }
    }
}
