/*
 * Extension that makes a flow collector emit one ApiResult.Loading value.
 */
package app.network.error

import result.ApiResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResult<Any>>.loadingEmitter4() {
  emit(ApiResult.Loading)
}
