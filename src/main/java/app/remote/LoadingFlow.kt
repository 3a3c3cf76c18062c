package app.remote

import kotlinx.coroutines.flow.flow
import result.ApiResult

/**
 * Emits ApiResult.Loading once per collection, then completes.
 */
fun loadingFlow() = flow {
    emit(
        value = ApiResult.Loading
    )
}
