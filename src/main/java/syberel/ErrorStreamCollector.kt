/*
 * Suspends while collecting the view model's error events, passing each one to an
 * ErrorDtoCollector until the flow ends or the caller is cancelled.
 */
package syberel

import area.detail.AreaDetailViewModel

class ErrorStreamCollector(
    private val viewModel: AreaDetailViewModel,
    private val showMessage: (String) -> Unit,
    private val onDone: () -> Unit,
) {
    suspend operator fun invoke() {
        viewModel.errorEventsFlow.collect(ErrorDtoCollector(showMessage, onDone))
    }
}
