/*
 * Emits a single ApiResult.Loading and completes; no service call happens.
 */
package app.network.error

import result.ApiResult
import kotlinx.coroutines.flow.flow

internal fun WaugRepository.searchActivityCountries() = flow<ApiResult<*>> {
    emit(ApiResult.Loading)
}
