package app.remote

import app.result.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits a single Loading value and then completes.
 */
private fun loadingFlow(): Flow<ApiResult<Any>> =
    flow {
        emit(ApiResult.Loading)
    }
