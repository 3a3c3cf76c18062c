/*
 * Gives a cold flow that emits only ApiResult.Loading and then completes.
 */
package app.remote

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ApiResult

class LoadingStateFlow2() {
    operator fun invoke(): Flow<ApiResult<*>> = flow {
        emit(ApiResult.Loading)
    }
}
