/*
 * Wraps Paging's LazyPagingItems in Compose layouts that show a loading view, an empty view, or
 * the loaded list. LazyPagingItemsScaffold picks one of the three from the refresh state and the
 * item count. LazyColumnByPaging and LazyVerticalGridByPaging each pass a LazyColumn or
 * fixed-column grid to it as the loaded view. That view places an optional header first, then one
 * slot per paging index, then a footer while the next page is loading.
 */
package norrator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.typography.AppTheme


/**
 * Lazy paging items scaffold
 *
 * @param lazyPagingItems 分页数据
 * @param initLoadingContent 刷新加载中（[androidx.paging.LoadState.Loading]）时显示的布局
 * @param emptyContent 当分页数据为空时的布局，否则渲染分页数据
 * @param content 当分页数据不为空时的布局，接收[lazyPagingItems]
 */
@Composable
fun <T : Any> LazyPagingItemsScaffold(
    modifier: Modifier = Modifier,
    lazyPagingItems: LazyPagingItems<T>,
    initLoadingContent: @Composable ColumnScope.() -> Unit,
    emptyContent: @Composable ColumnScope.() -> Unit = {},
    content: @Composable ColumnScope.(LazyPagingItems<T>) -> Unit
) {

    // The caller's modifier applies to this outer Column; the list and grid below build their own
    // modifier for background and height.
    Column(modifier = modifier.fillMaxHeight()) {
        // The refresh check comes before the count check, so the loading content replaces the list
        // even when items are already loaded.
        if (lazyPagingItems.loadState.refresh == LoadState.Loading) {
            initLoadingContent.invoke(this)
        } else if (lazyPagingItems.itemCount == 0) {
            // This branch is also reached when refresh ended in an error with no items, because
            // only the Loading state is tested above.
            emptyContent.invoke(this)
        } else {
            content.invoke(this, lazyPagingItems)
        }
    }
}


/**
 * 纵向滚动LazyColumn
 */
@Composable
fun <T : Any> LazyColumnByPaging(
    modifier: Modifier = Modifier,
    lazyPagingItems: LazyPagingItems<T>,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(),
    backgroundColor: Color = AppTheme.colors.background,
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    initLoadingContent: @Composable ColumnScope.() -> Unit = {},
    footer: @Composable ColumnScope.() -> Unit = {},
    emptyContent: @Composable ColumnScope.() -> Unit,
    header: (LazyListScope.() -> Unit)? = null,
    content: @Composable LazyItemScope.(T, Int) -> Unit
) {
    // The lambda's receiver is the scaffold's ColumnScope, and the footer below reuses it.
    LazyPagingItemsScaffold(
        modifier = modifier,
        lazyPagingItems = lazyPagingItems,
        initLoadingContent = initLoadingContent,
        emptyContent = emptyContent
    ) { pagingItems ->
        LazyColumn(
            modifier = Modifier.fillMaxHeight()
                .background(backgroundColor),
            state = state,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment
        ) {
            // Header items are added before the paging items, so they sit at the top (or the
            // bottom when reverseLayout is set).
            header?.invoke(this)
            // There is one slot per paging position, placeholders included, so the index matches
            // the position in pagingItems and does not count header items.
            items(count = pagingItems.itemCount) { index ->
                val item = pagingItems[index]
                // 占位（null）项不渲染
                if (item != null) {
                    // Reading pagingItems[index] tells Paging which positions are being shown,
                    // which lets it fetch more pages as the list nears its end.
                    content(item, index)
                }
            }
            if (pagingItems.loadState.append == LoadState.Loading) {
                // The footer expects a ColumnScope but is composed inside a lazy item, so the
                // outer Column's scope is passed explicitly.
                item { footer(this@LazyPagingItemsScaffold) }
            }
        }
    }
}


/**
 * 纵向滚动LazyVerticalGrid
 */
@Composable
fun <T : Any> LazyVerticalGridByPaging(
    modifier: Modifier = Modifier,
    lazyPagingItems: LazyPagingItems<T>,
    state: LazyGridState = rememberLazyGridState(),
    columns: Int,
    backgroundColor: Color = AppTheme.colors.background,
    contentPadding: PaddingValues = PaddingValues(),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    initLoadingContent: @Composable ColumnScope.() -> Unit = {},
    footer: @Composable ColumnScope.() -> Unit = {},
    emptyContent: @Composable ColumnScope.() -> Unit = {},
    header: (LazyGridScope.() -> Unit)? = null,
    content: @Composable LazyGridItemScope.(T, Int) -> Unit
) {
    // Works like LazyColumnByPaging, but lays the items out in a grid with a fixed number of
    // columns.
    LazyPagingItemsScaffold(
        modifier = modifier,
        lazyPagingItems = lazyPagingItems,
        initLoadingContent = initLoadingContent,
        emptyContent = emptyContent
    ) { pagingItems ->
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier.fillMaxHeight()
                .background(backgroundColor),
            state = state,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            horizontalArrangement = horizontalArrangement
        ) {
            header?.invoke(this)
            // With columns = 3 and 7 items, the items fill rows of 3, 3 and 1.
            items(count = pagingItems.itemCount) { index ->
                val item = pagingItems[index]
                // 占位（null）项不渲染
                if (item != null) {
                    content(item, index)
                }
            }
            if (pagingItems.loadState.append == LoadState.Loading) {
                // Spanning all columns gives the footer a full row of its own, so with 7 items in
                // 3 columns it goes on a fourth row.
                item(span = {
                    GridItemSpan(columns)
                }) { footer(this@LazyPagingItemsScaffold) }
            }
        }
    }
}
