/*
 * Renders the recently-activities content area as a single empty-state message, built from fixed
 * drawable and string resources; it reads no data, so the same message appears every time.
 */
package app.main.recently

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import emptystate.EmptyStateMessage
import resources.ColorRes
import resources.IconResources

/**
 * 最近活动内容区渲染逻辑。
 *
 * 展示最近活动相关内容。
 */
object RecentlyActivitiesContentsLambda {

    /**
     * [渲染合同] renderContents()
     *
     * Does: 渲染内容区（空状态提示）。
     * Requires: 无（纯渲染，无副作用）。
     * Actions: 无。
     */
    @Composable
    fun renderContents(scope: ColumnScope) {
        // Fills all available space, taking the image from ColorRes.recentlyEmptyImage and the
        // title and message strings from IconResources.
        EmptyStateMessage(
            modifier = Modifier.fillMaxSize(),
            modified = painterResource(id = ColorRes.recentlyEmptyImage),
            title    = stringResource(id = IconResources.recentlyEmptyTitle),
            action   = stringResource(id = IconResources.recentlyEmptyMessage)
        )
    }
}
