/*
 * Wraps a station lookup in a Flow that emits Loading first through onStart, then Success with the
 * stations or an HttpError built with the shared parseErrorBody fallback. Two helpers emit Loading
 * alone.
 */
package app.remote

import result.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import retrofit2.HttpException

fun TrainBookingRepository.errorResultFlow(
    startLocationCode: String,
    endLocationCode: String,
): Flow<ApiResult<*>> = flow {
    runCatching {
        service.getStations(startLocationCode, endLocationCode)
    }.onSuccess { stations ->
        emit(ApiResult.Success(stations))
    }.onFailure { throwable ->
        emit(
            if (throwable is HttpException) {
                // A failure while reading the body still yields an error result built from an
                // empty object.
                ApiResult.HttpError(
                    errorResponse = runCatching { parseErrorBody(throwable.response()?.errorBody()?.string()) }
                        .getOrElse { parseErrorBody(raw = null) },
                    code = throwable.code(),
                )
            } else {
                ApiResult.HttpError(errorResponse = parseErrorBody(raw = null), code = 0)
            },
        )
    }
}.onStart { emit(ApiResult.Loading) }

class LoadingFlow3 {
    /**
     * Member extension, callable only inside a LoadingFlow3 scope, for example
     * with(LoadingFlow3()) { emitLoading() }.
     */
    suspend fun FlowCollector<ApiResult<*>>.emitLoading() {
        emit(ApiResult.Loading)
    }
}

fun loadingFlow3() = flow {
    emit(ApiResult.Loading)
}
