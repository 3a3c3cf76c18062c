package app.main.recently

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Its lambda passes the column scope straight to renderContents and adds nothing.
 */
object RecentlyActivitiesComposables {
    /**
     * [渲染合同] 内容区渲染 lambda。
     * 展示最近活动相关内容。
     *
     * Does: 渲染内容区（空状态提示）。
     * Requires: 无（纯渲染，无副作用）。
     * Actions: 无。
     */
    val contentsLambda: @Composable (ColumnScope) -> Unit = { scope ->
        RecentlyActivitiesContentsLambda.renderContents(scope)
    }
}
