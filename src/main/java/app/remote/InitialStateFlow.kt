/*
 * Emits one ApiResult.Loading value to the collector as the starting state.
 */
package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class InitialStateFlow {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<TrainBookingDto>>) {
        collector.emit(ApiResult.Loading)
    }
}
