/*
 * Emits only ApiResult.Loading, once, then completes; the repository goes unused.
 */
package app.network.error

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ApiResult
import app.network.error.ApiRepository as AppRepository

internal fun AppRepository.loadingRetryFlow(): Flow<ApiResult<Any>> =
	flow {
		emit(ApiResult.Loading)
	}
