/*
 * Wraps any content in Material 3 pull-to-refresh with the app's indicator colors. The caller owns
 * the refreshing flag: a pull calls onRefresh, and the spinner stays until the caller sets
 * refreshing back to false.
 */
package app.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.typography.AppTheme

/**
 * Pull-to-refresh wrapper that uses Material 3 PullToRefreshBox internally.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PullToRefreshView(
    modifier: Modifier = Modifier,
    refreshing: Boolean,
    onRefresh: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // The box and the indicator share one state object, so the indicator follows the pull
    // distance.
    val state = rememberPullToRefreshState()

    // fillMaxSize is chained after the caller's modifier, so the box always fills the space it is
    // given.
    PullToRefreshBox(
        isRefreshing = refreshing,
        onRefresh = onRefresh,
        modifier = modifier.fillMaxSize(),
        state = state,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = state,
                isRefreshing = refreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                containerColor = AppTheme.colors.indicatorContainer,
                color = AppTheme.colors.indicator,
            )
        },
    ) {
        // Content runs in the box's BoxScope, so it can align its own children.
        content()
    }
}
