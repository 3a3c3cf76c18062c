package emptystate

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import empty.EmptyView

/**
 * Empty state of a list: an optional [icon], a [title] and a [caption] below it, centred, and an
 * optional [extra] slot (e.g. a button) under them. Nothing is drawn for a null icon, title or
 * caption.
 */
@Composable
fun EmptyStateMessage(
    modifier: Modifier = Modifier,
    icon: Painter? = null,
    title: String? = null,
    caption: String? = null,
    extra: (@Composable ColumnScope.() -> Unit)? = null,
) {
    EmptyView(
        modifier = modifier,
        image = icon,
        title = title,
        subtitle = caption,
        extraButton = extra ?: {},
    )
}
