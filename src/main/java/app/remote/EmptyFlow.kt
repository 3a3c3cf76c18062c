/*
 * Cold flow emitting only ApiResult.Loading once per collection, then completing without data.
 */
package app.remote

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EmptyFlow : Flow<ApiResult<AccommodationResponseDTO>> {
    override suspend fun collect(collector: FlowCollector<ApiResult<AccommodationResponseDTO>>) {
        collector.emit(ApiResult.Loading)
    }
}
