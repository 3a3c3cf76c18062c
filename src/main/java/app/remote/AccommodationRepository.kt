package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException
import service.AccommodationService

class AccommodationRepository(
    private val service: AccommodationService
) {
    fun fetchAll(list: List<Any>) = 
        flow {
            try {
                val result = service.fetchAll(list, 0, 1)
                emit(ApiResult.Success2(result))
            } catch (e: Throwable) {
                if (e is HttpException) {
                    val dto = e.toErrorResponse<ErrorResponseDTO<ErrorResponseDTO<Any>>>()
                    emit(ApiResult.HttpError(dto, e.code()))
                } else {
                    val dto = e.toErrorResponse<ErrorResponseDTO<ErrorResponseDTO<Any>>>()
                    // Non-HTTP failures have no status code, so 0 marks them, and their DTO always
                    // comes from parsing "{}".
                    emit(ApiResult.HttpError(dto, 0))
                }
            }
        }.onStart {
            // Runs before the flow body, so collectors always receive Loading before either
            // Success2 or HttpError.
            emit(ApiResult.Loading)
        }

    companion object {
        // Parses the HTTP error body; falls back to an empty JSON object when it is missing or unreadable.
        protected inline fun <reified T> Throwable.toErrorResponse(): T =
            if (this is HttpException) {
                runCatching {
                    response()?.errorBody()?.string()?.toModel<T>() ?: "{}".toModel<T>()
                }.getOrElse { "{}".toModel<T>() }
            } else {
                "{}".toModel<T>()
            }

        @OptIn(ExperimentalStdlibApi::class)
        protected inline fun <reified T> String.toModel(): T {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter<T>()
            return try {
                requireNotNull(adapter.fromJson(this)) {
                    "Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable."
                }
            } catch (primaryEx: Throwable) {
                try {
                    // If the input is not valid JSON or parses to null, the model is built from an
                    // empty object instead.
                    requireNotNull(adapter.fromJson("{}")) {
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                    }
                } catch (fallbackEx: Exception) {
                    // Reached only when "{}" also fails to parse, such as when T has required
                    // fields. The first failure is kept as the cause.
                    throw IllegalStateException(
                        "Failed to convert JSON string to model of type ${T::class.java.simpleName}. " +
                                "Primary parsing failed for input: '${this}', " +
                                "and fallback parsing for '{}' also failed.",
                        primaryEx
                    )
                }
            }
        }
    }
}
