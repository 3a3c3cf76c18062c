/*
 * Builds a cold flow that emits ApiResult.Loading once, then completes.
 */
package app.network.error

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ApiResult

fun emitLoadingFlow(): Flow<ApiResult<*>> = flow {
    emit(ApiResult.Loading)
}
