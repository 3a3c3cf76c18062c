/*
 * Produces a flow that emits one Loading result and then completes.
 */
package app.network.error

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ApiResult

class LoadingStateFlow {
    fun build(): Flow<ApiResult<Unit>> {
        return flow { emit(ApiResult.Loading) }
    }
}
