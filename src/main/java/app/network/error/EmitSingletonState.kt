/*
 * Emits ApiResult.Loading once, then completes without making any request.
 */
package app.network.error

import result.ApiResult
import kotlinx.coroutines.flow.flow

internal fun WaugRepository.fetchCategories() = flow<ApiResult<*>> {
    emit(ApiResult.Loading)
}
