package app.remote

import kotlinx.coroutines.flow.FlowCollector
import model.ApiResult

/**
 * Emits exactly one Loading value; any request result must be emitted separately.
 */
suspend fun FlowCollector<ApiResult>.loadingFlow(){
    this.emit(ApiResult.Loading)
}
