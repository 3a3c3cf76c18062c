/*
 * Emits a single ApiResult.Loading and completes, without touching the repository.
 */
package app.network.error

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ApiResult
import app.network.error.ApiRepository as AppRepository

internal fun AppRepository.loadingFlow3(): Flow<ApiResult<Any>> =
	flow {
		emit(ApiResult.Loading)
	}
