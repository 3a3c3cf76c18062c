/*
 * Emits ApiResult.Loading a single time and completes, ignoring the repository.
 */
package app.network.error

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ApiResult
import app.network.error.ApiRepository as AppRepository

internal fun AppRepository.loadingSyncFlow(): Flow<ApiResult<Any>> =
	flow {
		emit(ApiResult.Loading)
	}
