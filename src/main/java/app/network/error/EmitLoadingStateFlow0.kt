/*
 * Emits ApiResult.Loading once into the receiving FlowCollector when invoked.
 */
package app.network.error

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class EmitLoadingStateFlow0 {
    suspend operator fun FlowCollector<ApiResult<*>>.invoke() {
        emit(ApiResult.Loading)
    }

}
