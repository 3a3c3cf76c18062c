package app.remote

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import model.ApiResult

/**
 * Emits exactly one Loading value, then completes.
 */
fun WeldaLorRepository.loadingStateFlow(): Flow<ApiResult.Loading> = flow {
    emit(ApiResult.Loading)
}
