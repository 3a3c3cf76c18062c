/*
 * Builds a cold flow that emits ApiResult.Loading once per collector, then completes.
 */
package app.remote

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ApiResult

internal fun WeldaLorRepository.startEventFlow(): Flow<ApiResult<*>> = flow {
    emit(ApiResult.Loading)
}
