/*
 * Emits a single Loading result into the collector, taking no input.
 */
package app.remote

import result.ApiResult
import kotlinx.coroutines.flow.FlowCollector

class BookingLoadingFlow {

    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }
}
