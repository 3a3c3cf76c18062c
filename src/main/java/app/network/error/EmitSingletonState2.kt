/*
 * Emits only ApiResult.Loading, then completes; no request is made here.
 */
package app.network.error

import result.ApiResult
import kotlinx.coroutines.flow.flow

internal fun WaugRepository.fetchCities() = flow<ApiResult<*>> {
    emit(ApiResult.Loading)
}
