/*
 * Runs one voucher fetch through the repository's service and reports the outcome on a flow
 * collector as ApiResult values. A successful response is emitted as Success; any thrown error
 * becomes an HttpError built from an error model parsed by a Moshi-based helper that falls back to
 * an empty JSON object.
 */
package app.network.error

import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

internal class ApiCallCollector(
    val repository: WaugRepository,
    val activityCode: String,
    val page: Int,
    val pageSize: Int,
    val startDate: String,
    val endDate: String
){
    /**
     * The return in the catch block keeps a failed call from also emitting Success.
     */
    suspend fun invoke(collector: FlowCollector<ApiResult<*>>) {
        val response = try {
            repository.service.fetchVouchersByActivity(repository.waugPreference.accessToken(), activityCode, page, pageSize, startDate, endDate)
        } catch (throwable: Throwable) {
            if (throwable is HttpException) {
                // Parse the error body; an absent body or any failure falls back to an empty JSON object
                val model = runCatching {
                    throwable.response()?.errorBody()?.string()?.jsonStringToModel<ErrorResponseDTO<Any>>()
                        ?: "{}".jsonStringToModel<ErrorResponseDTO<Any>>()
                }.getOrElse { "{}".jsonStringToModel<ErrorResponseDTO<Any>>() }
                val code = throwable.code()
                collector.emit(ApiResult.HttpError(model, code))
            } else {
                "{}".jsonStringToModel<ErrorResponseDTO<Any>>().let {
                    // A throwable that is not an HttpException is reported as an HttpError with
                    // code 0 and a model parsed from an empty object.
                    collector.emit(ApiResult.HttpError(it, 0))
                }
            }
            return
        }
        collector.emit(ApiResult.Success(response))
    }
}

// Parses the string with Moshi; on failure retries with "{}" and throws if that also fails
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T : Any> String.jsonStringToModel(): T {
    // A new Moshi instance with Kotlin reflection support is built on every call.
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter = moshi.adapter<T>()
    return runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            // The thrown exception carries the first parsing error as its cause, not the fallback
            // error.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + T::class.java.simpleName +
                    ". Primary parsing failed for input: '" + this + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
