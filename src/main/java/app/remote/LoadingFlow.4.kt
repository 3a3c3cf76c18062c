package app.remote

import kotlinx.coroutines.flow.flow
import result.ApiResult

/**
 * Emits only ApiResult.Loading, then completes without any result.
 */
fun loadingFlow() = flow<ApiResult> {
    emit(ApiResult.Loading)
}
