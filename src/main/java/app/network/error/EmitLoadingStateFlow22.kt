/*
 * Emits ApiResult.Loading exactly once into the receiving FlowCollector when invoked.
 */
package app.network.error

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class EmitLoadingStateFlow22 {

    suspend operator fun FlowCollector<ApiResult<*>>.invoke() {
        emit(ApiResult.Loading)
    }

}
