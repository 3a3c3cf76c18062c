package app.remote

import api.TrainBookingApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

/**
 * 열차 예약 관련 Repository
 */
class TrainBookingRepository(private val api: TrainBookingApi) {

    // Parses the error body of an HttpException; anything unreadable falls back to an empty "{}" model.
    private fun parseErrorBody(e: Throwable): ErrorResponseDTO<Any> =
        if (e is HttpException) {
            runCatching {
                e.response()?.errorBody()?.string()?.toModel<ErrorResponseDTO<Any>>()
                    ?: "{}".toModel<ErrorResponseDTO<Any>>()
            }.getOrElse {
                "{}".toModel<ErrorResponseDTO<Any>>()
            }
        } else {
            "{}".toModel<ErrorResponseDTO<Any>>()
        }

    // Parses this JSON with Moshi; if that fails, tries "{}" instead and reports the first failure if both fail.
    @OptIn(ExperimentalStdlibApi::class)
    private inline fun <reified T : Any> String.toModel(): T {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val adapter = moshi.adapter<T>()
        return runCatching {
            // Moshi returns null for a JSON literal null, so that case is turned into an error and
            // goes to the "{}" fallback.
            adapter.fromJson(this)
                ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (fallbackError: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${T::class.java.simpleName}. " +
                        "Primary parsing failed for input: '$this', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }

    fun test() = flow {
        runCatching {
            // Any exception from api.test() goes to onFailure instead of escaping the flow.
            emit(ApiResult.Success(api.test()))
        }.onFailure { e ->
            if (e is HttpException) {
                emit(ApiResult.HttpError(parseErrorBody(e), e.code()))
            } else {
                // Failures without an HTTP response are still reported as HttpError, with code 0
                // and the "{}" fallback body.
                emit(ApiResult.HttpError(parseErrorBody(e), 0))
            }
        }
    }.onStart {
        // Collectors receive Loading first, before the request runs.
        emit(ApiResult.Loading)
    }
}
