package accommodation.detail2

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

/**
 * Emits a signal for every received result.
 */
internal class SignalCollector(
    private val viewModel: AccommodationDetailViewModel,
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        // Every result, including Loading and errors, emits one roomRequests signal.
        viewModel.roomRequests.emit(Unit)
    }
}
