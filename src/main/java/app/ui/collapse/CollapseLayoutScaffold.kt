package app.ui.collapse

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.typography.AppTheme

/**
 * A screen with a top part ([collapse], e.g. the toolbar) above the [content], and an action bar
 * ([collapseActionBar]) laid over them in the whole screen's box, placed by the caller (e.g.
 * aligned to the bottom).
 */
@Composable
fun CollapseLayoutScaffold(
    modifier: Modifier = Modifier,
    collapse: @Composable ColumnScope.() -> Unit,
    collapseActionBar: @Composable BoxScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    Box(modifier = modifier.fillMaxSize().background(AppTheme.colors.background)) {
        Column(modifier = Modifier.fillMaxSize()) {
            collapse()
            content()
        }
        collapseActionBar()
    }
}
