/*
 * Provides a cold flow that emits one ApiResult.Loading to each collector, then completes.
 */
package app.remote

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ApiResult

class LoadingFlow2 {
    val states: Flow<ApiResult<*>> = flow {
        // Loading 상태 방출
        emit(ApiResult.Loading)
    }
}
