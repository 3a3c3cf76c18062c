package app.remote

import app.result.ApiResult
import kotlinx.coroutines.flow.flow

/**
 * Emits Loading once, then completes with no further result.
 */
fun loadingFlow3() = flow {
    emit(ApiResult.Loading)
}
