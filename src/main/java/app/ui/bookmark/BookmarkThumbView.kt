/*
 * Shows a clickable bookmark thumb icon that switches between on and off by state.
 */
package app.ui.bookmark

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.icons.BookmarkThumbOffIcon
import app.ui.icons.BookmarkThumbOnIcon
import app.ui.edgetoedge.shapedClickable as shapeClickable

@Composable
fun BookmarkThumbView(
    modifier: Modifier,
    isBookmarked: Boolean,
    onClick: () -> Unit,
) {
    // Clickable comes before padding, so the 6 dp padding lies inside the circular touch area.
    val modifier = modifier
        .shapeClickable(
            shape = CircleShape,
            onClick = onClick
        ).padding(
            6.dp
        )
    // Both icons get the same modifier; only the icon changes.
    if (isBookmarked) {
        BookmarkThumbOnIcon(
            modifier = modifier
        )
    } else {
        BookmarkThumbOffIcon(
            modifier = modifier,
        )
    }
}
