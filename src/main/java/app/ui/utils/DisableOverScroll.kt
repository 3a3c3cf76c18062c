/*
 * Removes the overscroll effect for everything inside content by providing a null overscroll
 * configuration through a composition local. Composables outside this wrapper keep the
 * configuration they inherit.
 */
package app.ui.utils

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * [OverScrollMode.NEVER]のときと同じ効果
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DisableOverScroll(content: @Composable () -> Unit) {
    CompositionLocalProvider(
        value = LocalOverscrollConfiguration.provides(
            value = null,
        ),
        content = content
    )
}
