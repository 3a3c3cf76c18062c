/*
 * Emits one ApiResult.Loading and then completes, using nothing from the repository.
 */
package app.network.error

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ApiResult
import app.network.error.ApiRepository as AppRepository

internal fun AppRepository.loadingRefreshFlow(): Flow<ApiResult<Any>> =
	flow {
		emit(ApiResult.Loading)
	}
