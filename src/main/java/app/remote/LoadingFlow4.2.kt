package app.remote

import kotlinx.coroutines.flow.flow
import mh.ApiResult

/**
 * Emits a single Loading value and completes without a result.
 */
fun loadingFlow4() = flow<ApiResult<*>> {
    emit(ApiResult.Loading)
}
