package ui.loading

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

/**
 * The grid's first visible item scroll offset as a state, so a reader recomposes only when the
 * offset changes.
 */
@Composable
fun rememberScrollOffset(state: LazyGridState): State<Int> =
    remember(state) { derivedStateOf { state.firstVisibleItemScrollOffset } }
