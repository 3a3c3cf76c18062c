package app.network.error

import app.network.api.WaugApiService
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

@Singleton
class WaugRepository @Inject constructor() {
    /**
     * This must be injected before the flow is collected, or reading it throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var service: WaugApiService

    // Parses an error body; falls back to parsing "{}" when the given JSON cannot be read.
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorResponseSafely(jsonString: String): ErrorResponseDTO<Any> {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val responseDtoAdapter = moshi.adapter<ErrorResponseDTO<Any>>()

        return try {
            responseDtoAdapter.fromJson(jsonString)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$jsonString' parsed to null by Moshi, but type T is non-nullable."
                )
        } catch (e: Throwable) {
            try {
                responseDtoAdapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                    )
            } catch (fallbackEx: Exception) {
                // The attached cause is the primary failure e, not fallbackEx.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                            "Primary parsing failed for input: '$jsonString', " +
                            "and fallback parsing for '{}' also failed.",
                    e
                )
            }
        }
    }

    private inline fun <reified T : Any> safeCallFlow2(crossinline apiCall: suspend () -> T): Flow<ApiResult<T>> =
        flow {
            try {
                val r = apiCall()
                emit(ApiResult.Success2(r))
            } catch (e: Throwable) {
                if (e is HttpException) {
                    // If reading or parsing the error body fails, the "{}" parse is used instead.
                    // An HttpError still carries the real status code.
                    val errorResponse = runCatching {
                        val body = e.response()?.errorBody()?.string()
                        if (body != null) {
                            parseErrorResponseSafely(body)
                        } else {
                            parseErrorResponseSafely("{}")
                        }
                    }.getOrElse { parseErrorResponseSafely("{}") }
                    emit(ApiResult.HttpError(errorResponse, e.code()))
                }
                else {
                    // Any failure that is not an HttpException is reported as HttpError with code
                    // 0 and a body parsed from "{}". This includes I/O errors or errors thrown by
                    // apiCall itself.
                    emit(ApiResult.HttpError(parseErrorResponseSafely("{}"), 0))
                }
            }
        }

    /**
     * This returns a cold flow. The request runs only when the flow is collected, and again on
     * each new collection.
     */
    suspend fun requestHome(memNo: Long?)=
        safeCallFlow2 {
            service.requestHome(memNo)
        }
}
