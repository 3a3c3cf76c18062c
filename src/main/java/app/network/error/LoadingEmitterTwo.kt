package app.network.error

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits a single Loading value and nothing else; callers choose when.
 */
suspend fun FlowCollector<ApiResult<Any>>.loadingEmitterTwo() {
    emit(ApiResult.Loading)
}
