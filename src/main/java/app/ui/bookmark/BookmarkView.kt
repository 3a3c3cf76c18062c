/*
 * Shows a clickable bookmark icon that switches between on and off by state, each tinted with its
 * own colour.
 */
package app.ui.bookmark

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.icons.BookmarkOffIcon
import app.ui.icons.BookmarkOnIcon
import app.ui.modifier.shapeClickable

@Composable
fun BookmarkView(
    modifier: Modifier = Modifier,
    isBookmarked: Boolean,
    bookmarkedColor: Color = Color.f(),
    unbookmarkedColor: Color = Color.f(),
    onClick: () -> Unit,
) {
    // Clickable precedes padding, so the 6 dp padding enlarges the circular touch area around the
    // icon.
    val modifier = modifier
        .shapeClickable(
            shape = CircleShape,
            onClick = onClick
        ).padding(
            6.dp
        )
    // Only the chosen state's colour is used; the other colour parameter is ignored.
    if (isBookmarked) {
        BookmarkOnIcon(
            modifier = modifier,
            color = bookmarkedColor
        )
    } else {
        BookmarkOffIcon(
            modifier = modifier,
            color = unbookmarkedColor
        )
    }
}
