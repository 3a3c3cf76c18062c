package app.ui.collapse

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.typography.AppTheme

/**
 * A screen layout: [topBar] above [content], [bottomBar] and [loading] laid over the content,
 * then [dialog] and [overlay] above everything (see [LayoutScaffold]).
 */
@Composable
fun AppLayoutScaffold(
    modifier: Modifier = Modifier,
    containerColor: Color = AppTheme.colors.container,
    topBar: (@Composable ColumnScope.() -> Unit)? = null,
    bottomBar: (@Composable BoxScope.() -> Unit)? = null,
    loading: (@Composable BoxScope.() -> Unit)? = null,
    dialog: (@Composable () -> Unit)? = null,
    overlay: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    LayoutScaffold(
        modifier = modifier,
        containerColor = containerColor,
        topBar = topBar,
        bottomBar = bottomBar,
        loading = loading,
        overlay = {
            dialog?.invoke()
            overlay?.invoke()
        },
        content = content,
    )
}

/** The same layout as [AppLayoutScaffold], under the name the Waug screens use. */
@Composable
fun WaugLayoutScaffold(
    modifier: Modifier = Modifier,
    containerColor: Color = AppTheme.colors.container,
    topBar: (@Composable ColumnScope.() -> Unit)? = null,
    bottomBar: (@Composable BoxScope.() -> Unit)? = null,
    loading: (@Composable BoxScope.() -> Unit)? = null,
    dialog: (@Composable () -> Unit)? = null,
    overlay: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    AppLayoutScaffold(modifier, containerColor, topBar, bottomBar, loading, dialog, overlay, content)
}
