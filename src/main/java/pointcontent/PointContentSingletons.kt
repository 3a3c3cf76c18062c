/*
 * Holds fixed composable lambdas that buildPointList adds as LazyColumn items, plus two lambdas
 * that render PointContent with sample data. Because each lambda is a val on an object, every list
 * build reuses the same instance for each slot rather than creating a new lambda.
 */
package pointcontent

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import mypage.point.view.pointHeaderView
import mypage.point.view.sectionDividerLine
import point.viewdata.samplePointCardA
import point.viewdata.samplePointCardB
import point.viewdata.samplePointInfo
import paging.rememberMockPagingItems
import ui.loading.LoadMoreLoading

object PointContentSingletons {

    /**
     * Renders the same LoadMoreLoading as itemSpacer, but for the first-page refresh.
     */
    val topSpacer: @Composable (LazyItemScope.() -> Unit) = { LoadMoreLoading() }

    /**
     * Added only when pointInfo is present and refresh has finished, as a 10 dp bar in the
     * semantic divider color.
     */
    val sectionText: @Composable (LazyItemScope.() -> Unit) = {
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.line.divider
        )
    }

    val itemDivider: @Composable (LazyItemScope.() -> Unit) = { pointHeaderView() }

    val sectionDivider: @Composable (LazyItemScope.() -> Unit) = { sectionDividerLine() }

    val itemSpacer: @Composable (LazyItemScope.() -> Unit) = { LoadMoreLoading() }

    /**
     * Two sample cards exercise the card branch, with exactly one divider drawn between them.
     */
    val footerTabs: @Composable () -> Unit = {
        PointContent(
            modifier = Modifier.background(AppTheme.colors.background),
            pointInfo = samplePointInfo(),
            pointCards = rememberMockPagingItems(
                listOf(samplePointCardA(), samplePointCardB())
            )
        )
    }

    /**
     * With an empty card list, once refresh is not Loading, the zero-count branch shows
     * sectionDivider in place of cards.
     */
    val listFooter: @Composable () -> Unit = {
        PointContent(
            modifier = Modifier.background(AppTheme.colors.background),
            pointInfo = samplePointInfo(),
            pointCards = rememberMockPagingItems(emptyList())
        )
    }

}
