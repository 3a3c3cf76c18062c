/*
 * Wraps Compose lazy lists in DisableOverScroll: one vertical list of untyped items and two typed
 * horizontal rows. Each list keys its items by joining the item's hash and its index. The rows
 * also create a StateBox seeded with the optional minimum width. Every item in a row gets the same
 * modifier from onWidthChanged, bound to that box and the current density. The two rows differ in
 * when the box is recreated, whether the callback gets the index, and whether a trailing header
 * can be added.
 */
package norrator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import app.ui.edgetoedge.StateBox
import app.ui.edgetoedge.onWidthChanged
import app.ui.utils.DisableOverScroll

/**
 * Keys join the item's hash and its index, with null contributing 0. An item hashing to 42 at
 * index 3 gets key "42-3", and a null at index 3 gets key "0-3".
 */
@Composable
fun LazyColumnView(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contents: List<Any?>,
    contentPadding: PaddingValues = PaddingValues(),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable LazyItemScope.(item: Any?, index: Int) -> Unit
) {
    DisableOverScroll {
        LazyColumn(
            modifier = modifier,
            state = state,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
            content = {
                items(
                    count = contents.size, key = { index ->
                        var c = 0
                        contents[index]?.let { c = it.hashCode() }
                        "$c-$index"
                    }) {
                    // The item lambda runs with the lazy item scope as its receiver, so callers
                    // can use item-scope modifiers. The item and its position are passed
                    // alongside.
                    content(this, contents[it], it)
                }
            })
    }
}

/**
 * Kotlin's hashCode on null gives 0, so a null item here gets the same key shape as in
 * LazyColumnView. Because the index is part of the key, equal items at indexes 1 and 2 get
 * distinct keys such as "42-1" and "42-2". An item moving from index 3 to 4 changes its key from
 * "42-3" to "42-4", so Compose treats it as a new item.
 */
@Composable
fun <T> LazyRowView(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contents: List<T>,
    contentPadding: PaddingValues = PaddingValues(),
    reverseLayout: Boolean = false,
    horizontalArrangement: Arrangement.Horizontal = if (!reverseLayout) Arrangement.Start else Arrangement.End,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    minWidth: Dp? = null,
    header: (LazyListScope.() -> Unit)? = null,
    content: @Composable (item: T, modifier: Modifier) -> Unit
) {
    // Keyed on contents, so a list that is not equal to the previous one yields a fresh StateBox.
    // minWidth is read only when the box is created; changing minWidth alone keeps the old box.
    val stateBox = remember(contents) { StateBox(minWidth) }
    val density = LocalDensity.current
    // One modifier instance is passed to every item, so all items in this row feed the same
    // StateBox.
    val itemModifier = Modifier.onWidthChanged(stateBox, density)
    DisableOverScroll {
        LazyRow(
            modifier = modifier,
            state = state,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = verticalAlignment,
            content = {
                items(
                    count = contents.size, key = { index ->
                        "${contents[index].hashCode()}-$index"
                    }) { index ->
                    val item = contents[index]
                    // The shared modifier reaches the box only if content applies it to the item's
                    // layout.
                    content(item, itemModifier)
                }
                // added after the list items
                header?.invoke(this)
            })
    }
}

@Composable
fun <T> LazyRowViewIndexed(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contents: List<T>,
    contentPadding: PaddingValues = PaddingValues(),
    reverseLayout: Boolean = false,
    horizontalArrangement: Arrangement.Horizontal = if (!reverseLayout) Arrangement.Start else Arrangement.End,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    minWidth: Dp? = null,
    content: @Composable (index: Int, item: T, modifier: Modifier) -> Unit
) {
    // Unlike LazyRowView, this remember has no key. One box lasts as long as this composable,
    // surviving content changes and ignoring any later minWidth.
    val stateBox = remember { StateBox(minWidth) }
    val density = LocalDensity.current
    val itemModifier = Modifier.onWidthChanged(stateBox, density)
    DisableOverScroll {
        LazyRow(
            modifier = modifier,
            state = state,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = verticalAlignment,
            content = {
                items(
                    count = contents.size, key = { index ->
                        "${contents[index].hashCode()}-$index"
                    }) {
                    // The callback receives the index first, then the item, then the shared
                    // modifier.
                    content(it, contents[it], itemModifier)
                }
            })
    }
}
