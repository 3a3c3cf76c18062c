package app.ui.topbar

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import toolbar.ToolbarView

/** A toolbar with a title and a navigation icon; tapping the icon calls onNavigationClick. */
@Composable
fun AppTopBar(
    modifier: Modifier = Modifier,
    title: String,
    @DrawableRes navigationIcon: Int,
    onNavigationClick: () -> Unit,
) {
    ToolbarView(
        modifier = modifier,
        title = title,
        navigationIcon = navigationIcon,
        onBack = onNavigationClick,
    )
}
