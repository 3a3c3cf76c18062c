/*
 * Collects the view model's load events and resets the grid to the top on each one, suspending
 * until collection ends.
 */
package syberel

import androidx.compose.foundation.lazy.grid.LazyGridState
import area.detail.AreaDetailViewModel

class ScrollResetJob(
    private val viewModel: AreaDetailViewModel,
    private val listState: LazyGridState,
) {
    suspend operator fun invoke() {
        viewModel.loadEventsFlow.collect(ScrollResetCollector(listState))
    }
}
