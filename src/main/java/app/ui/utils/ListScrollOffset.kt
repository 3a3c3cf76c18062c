package app.ui.utils

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

/**
 * How far [state] has scrolled, counted in items: the index of the first visible item. It grows
 * while the list scrolls down and shrinks while it scrolls back up.
 */
@Composable
fun rememberListScrollOffset(state: LazyListState): State<Int> =
    remember(state) { derivedStateOf { state.firstVisibleItemIndex } }
