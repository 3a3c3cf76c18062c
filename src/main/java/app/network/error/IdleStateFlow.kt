package app.network.error

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ApiResult

/**
 * Creates a Flow which simply emits a single `ApiResult.Loading` state.
 */
class IdleStateFlow {
    /**
     * Same output as LoadingStateFlow: one Loading value, then completion.
     */
    fun build(): Flow<ApiResult<Unit>> {
        return flow { emit(ApiResult.Loading) }
    }
}
