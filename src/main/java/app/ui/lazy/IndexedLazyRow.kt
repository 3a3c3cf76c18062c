package app.ui.lazy

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A LazyRow over [items] whose item content gets each item's index, the item and its
 * LazyItemScope.
 */
@Composable
fun <T> IndexedLazyRow(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    items: List<T>,
    contentPadding: PaddingValues = PaddingValues(),
    itemContent: @Composable (index: Int, item: T, scope: LazyItemScope) -> Unit,
) {
    LazyRow(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
    ) {
        itemsIndexed(items) { index, item ->
            itemContent(index, item, this)
        }
    }
}
