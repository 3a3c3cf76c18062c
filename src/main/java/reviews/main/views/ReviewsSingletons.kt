/*
 * Holds shared composable lambdas as vals, so each access returns the same lambda instance instead
 * of a new one for every list item. Two of them draw lazy-list items, a separator and a loading
 * row, and a third renders sample review content.
 */
package reviews.main.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import model.previewReview
import model.previewReviewSummary
import paging.rememberMockPagingItems
import theme.AppTheme
import ui.loading.LoadMoreLoading

internal object ReviewsSingletons {
    /**
     * Draws a 10dp-thick divider in the semantic divider colour to separate items.
     */
    val spacerItemLambda: @Composable LazyItemScope.() -> Unit = {
        HorizontalDivider(thickness = 10.dp, color = AppTheme.semanticColors.border.divider)
    }

    val placeholderItemLambda: @Composable LazyItemScope.() -> Unit = {
        LoadMoreLoading()
    }

    /**
     * Renders ReviewsContent from preview data: one mocked paging review, a count of 1 and a fixed
     * sort label. Every callback is empty, so nothing the user does here has any effect.
     */
    val sortOptionsLambda: @Composable () -> Unit = {
        val snapshot = previewReviewSummary()
        val fakePagingItems = rememberMockPagingItems(items = listOf(previewReview()))
        ReviewsContent(
            summary = snapshot,
            count = 1,
            sortName = "Most useful",
            reviews = fakePagingItems,
            onClickBack = {
            },
            onClickSort = {
            },
            onRefresh = {
            },
            onLongChange = {
            },
            onLongCallback = {
            },
            onLongAction = {
            },
            onItemChange = {
            },
            onListIndexChange = { _, _ ->
            },
            onLongBooleanChange = { _, _ ->
            },
        )
    }
}
