package app.remote

import app.result.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Emits the loading state.
fun loadingStateFlow(): Flow<ApiResult<Any>> = flow {
    // Emits this single state, then completes.
    emit(ApiResult.Loading)
}
