/*
 * Builds a cold flow that emits only ApiResult.Loading, then completes.
 */
package app.remote

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ApiResult

internal fun loadingFlow7(): Flow<ApiResult<*>> = flow {
    emit(ApiResult.Loading)
}
