package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

/**
 * Loading holds no data, so it fits a collector of any T.
 */
suspend inline fun <reified T : Any?> FlowCollector<ApiResult<T>>.emitLoading() {
    emit(ApiResult.Loading)
}
