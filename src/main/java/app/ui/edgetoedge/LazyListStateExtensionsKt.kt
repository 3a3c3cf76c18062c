package app.ui.edgetoedge

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember

@Composable
fun rememberCurrentOffset(state: LazyListState): State<Int> {
    // Each derived state notifies readers only when the Int changes, not on every scroll frame.
    val lazyListFirstIndex: State<Int> = remember { derivedStateOf { lazyListFirstIndex(state) } }
    val lazyListFirstOffset: State<Int> = remember { derivedStateOf { lazyListFirstOffset(state) } }
    return currentOffset(lazyListFirstIndex, lazyListFirstOffset)
}

@Composable
fun rememberCurrentOffset(state: LazyGridState): State<Int> {
    val lazyListFirstIndex: State<Int> = remember { derivedStateOf { lazyGridFirstIndex(state) } }
    val lazyListFirstOffset: State<Int> = remember { derivedStateOf { lazyGridFirstOffset(state) } }
    return currentOffset(lazyListFirstIndex, lazyListFirstOffset)
}

/** The grid's running scroll offset, as [rememberCurrentOffset] keeps it. */
@Composable
fun LazyGridState.rememberLazyGridOffset(): State<Int> = rememberCurrentOffset(this)

/** The list's scroll offset as state, for a [LazyListState] receiver. */
@Composable
fun LazyListState.nestedRememberLazyListOffset(): State<Int> = rememberCurrentOffset(this)

/** The same offset for callers that pass the grid's state as an argument. */
@Composable
@JvmName("rememberLazyGridOffsetOf")
fun rememberLazyGridOffset(state: LazyGridState): State<Int> = rememberCurrentOffset(state)

// Accumulates a running scroll offset from changes of the first visible item's index and offset.
@Composable
fun currentOffset(index: State<Int>, offset: State<Int>): State<Int> {
    // Holds the values from the previous composition, or null on the first, because
    // rememberPrevious updates only after composition.
    val previousIndex = rememberPrevious(index.value)
    val previousOffset = rememberPrevious(offset.value)

    val combinedOffset = remember { mutableIntStateOf(0) }
    LaunchedEffect(index.value, offset.value) {
        // On the first run or at item 0, the item's own offset is the whole scroll distance.
        combinedOffset.value = if (previousIndex == null || index.value == 0) {
            offset.value
        } else if (previousIndex == index.value) {
            // Same item: add only the change in its offset. For example, offset 40 to 55 adds 15.
            combinedOffset.value + (offset.value - (previousOffset ?: 0))
        } else if (previousIndex > index.value) {
            // When moving back to an earlier item, the previous item's offset is subtracted.
            combinedOffset.value - (previousOffset ?: 0)
        } else {
            // When moving forward, the new item's offset is added on top.
            combinedOffset.value + offset.value
        }
    }

    return combinedOffset
}

private fun lazyListFirstIndex(state: LazyListState): Int = state.firstVisibleItemIndex

/** The index of the list's first visible item, as a state that changes only when the index does. */
@Composable
fun rememberFirstVisibleItemIndex(state: LazyListState): State<Int> =
    remember(state) { derivedStateOf { lazyListFirstIndex(state) } }

/** The same for a grid: the index of its first visible item. */
@Composable
fun rememberFirstVisibleItemIndex(state: LazyGridState): State<Int> =
    remember(state) { derivedStateOf { lazyGridFirstIndex(state) } }

private fun lazyListFirstOffset(state: LazyListState): Int = state.firstVisibleItemScrollOffset

private fun lazyGridFirstIndex(state: LazyGridState): Int = state.firstVisibleItemIndex

private fun lazyGridFirstOffset(state: LazyGridState): Int = state.firstVisibleItemScrollOffset

@Composable
fun <T> rememberPrevious(
    value: T,
    predicate: (T?, T) -> Boolean = { a, b -> a != b }
): T? {
    val ref = rememberRef<T?>()
    // This runs after the composition is applied, so the value returned below is still the one
    // from the last composition.
    SideEffect {
        if (predicate(ref.value, value)) {
            ref.value = value
        }
    }

    return ref.value
}

// Plain holder that is not snapshot-backed, so writing it does not trigger recomposition.
@Composable
fun <T> rememberRef(): MutableState<T?> {
    return remember {
        object : MutableState<T?> {
            override var value: T? = null

            override fun component1(): T? = value

            override fun component2(): (T?) -> Unit = { value = it }
        }
    }
}

fun LazyListState.isLastItemVisible(): Boolean {
    val lastItem = layoutInfo.visibleItemsInfo.lastOrNull()
    // Returns false for an empty list. It is true once the item at totalItemsCount - 1 is among
    // the laid-out visible items.
    return lastItem != null && lastItem.index == layoutInfo.totalItemsCount - 1
}
