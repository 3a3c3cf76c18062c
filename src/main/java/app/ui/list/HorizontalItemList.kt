package app.ui.list

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A horizontally scrolling row of [items]; [itemContent] draws each item with its index. */
@Composable
fun <T> HorizontalItemList(
    modifier: Modifier = Modifier,
    items: List<T>,
    contentPadding: PaddingValues = PaddingValues(),
    itemContent: @Composable (item: T, index: Int) -> Unit
) {
    LazyRow(modifier = modifier, contentPadding = contentPadding) {
        itemsIndexed(items) { index, item -> itemContent(item, index) }
    }
}
