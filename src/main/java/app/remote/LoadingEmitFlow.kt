/*
 * Pushes the single Loading state into a collector of API results.
 */
package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

suspend fun FlowCollector<ApiResult<Nothing>>.loadingEmitFlow() {
emit(ApiResult.Loading)
}
