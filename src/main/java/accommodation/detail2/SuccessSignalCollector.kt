/*
 * Emits Unit on the view model's favorite events for each Success2 result; HTTP errors, loading
 * and every other result produce nothing.
 */
package accommodation.detail2

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

/**
 * Collector that emits a success signal.
 */
internal class SuccessSignalCollector(
    private val viewModel: AccommodationDetailViewModel,
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        when (value) {
            is ApiResult.Success2 -> viewModel.favoriteEvents.emit(Unit)
            else -> Unit
        }
    }
}
