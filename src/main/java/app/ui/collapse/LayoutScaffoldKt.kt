/*
 * Two composable scaffolds stack a screen's regions in full-size boxes, where children declared
 * later draw on top of earlier ones. The first puts a container-coloured box inside a column
 * painted with the app background. In that box, the top bar and content stack vertically, the
 * bottom bar and loading layer over them, and the overlay is drawn last over the whole layout. The
 * second has no background column and no loading slot. It pins a fixed region at the bottom centre
 * above the scrolling content.
 */
package app.ui.collapse

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.typography.AppTheme

/**
 * The caller's modifier goes on the inner container box, not the outer column, so any padding or
 * size it adds leaves the background colour showing around the container.
 */
@Composable
fun LayoutScaffold(modifier : Modifier = Modifier, containerColor : Color = AppTheme.colors.container,
                       topBar : (@Composable ColumnScope.() -> Unit)? = null,
                       bottomBar : (@Composable BoxScope.() -> Unit)? = null,
                       loading : (@Composable BoxScope.() -> Unit)? = null,
                       overlay : (@Composable BoxScope.() -> Unit)? = null,
                       content : @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().background(AppTheme.colors.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = modifier.fillMaxSize().background(containerColor)
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                topBar?.invoke(this)
                // Content starts directly below the top bar in the same column, so any height the
                // top bar takes is subtracted from what the content sees.
                content()
            }
            // The bottom bar is not aligned here, so it sits at the box's top start unless it
            // calls align from its BoxScope.
            bottomBar?.invoke(this)
            // Loading comes after the bottom bar, so it covers both the bottom bar and the
            // content.
            loading?.invoke(this)
        }
    }
    // Drawn after the layout, above everything else, in a box over the whole screen
    overlay?.let { Box(modifier = Modifier.fillMaxSize()) { it() } }
}

/**
 * A list screen's scaffold: [topBar] over [contenter], [fixedNonScrollOffset] held at the bottom
 * centre over the content whatever the scroll, and [fixedScrollUpOffset] laid over everything
 * (e.g. a sort sheet).
 */
@Composable
fun LayoutScaffold(modifier : Modifier = Modifier, containerColor : Color = AppTheme.colors.container,
                   topBar : (@Composable ColumnScope.() -> Unit)? = null,
                   fixedNonScrollOffset : @Composable ColumnScope.() -> Unit,
                   fixedScrollUpOffset : (@Composable BoxScope.() -> Unit)? = null,
                   contenter : @Composable ColumnScope.() -> Unit) {
    // The modifier goes straight on the container box because there is no background column around
    // it here.
    Box(
        modifier = modifier.fillMaxSize().background(containerColor)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            topBar?.invoke(this)
            contenter()
        }
        // This column wraps its content and is aligned to the box's bottom centre, so it stays
        // there over the list whatever the list's scroll position.
        Column(
            modifier = Modifier.align(Alignment.BottomCenter),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            fixedNonScrollOffset()
        }
        // Declared last, this layer draws above both the content and the fixed bottom region.
        fixedScrollUpOffset?.invoke(this)
    }
}
