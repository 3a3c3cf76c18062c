package app.remote

import app.remote.RentalCarRepository
import app.result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class RentalCarRemoteSource(private val repository: RentalCarRepository) {

    /**
     * Opt-in is needed for Moshi's reified adapter<T>() extension, which relies on the
     * experimental typeOf.
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun getRentalCarFlow2(id: Long): Flow<ApiResult<*, *>> = flow {
        try {
            val res = repository.getRentalCarDetail2(id)
            emit(ApiResult.Success2(res))
        } catch (e: Throwable) {
            // Moshi setup for parsing error body
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val errorAdapter = moshi.adapter<ErrorResponseDTO<Any>>()

            fun parseErrorBody(errorBodyString: String): ErrorResponseDTO<Any> {
                return runCatching {
                    errorAdapter.fromJson(errorBodyString)
                        ?: throw IllegalArgumentException(
                            "Primary JSON string '$errorBodyString' parsed to null by Moshi, but type T is non-nullable."
                        )
                }.getOrElse { primaryError ->
                    // 파싱 실패 시 빈 객체 폴백
                    try {
                        // An empty object yields a DTO built from its defaults; if even that
                        // fails, the thrown exception carries the original parse error as its
                        // cause.
                        errorAdapter.fromJson("{}")
                            ?: throw IllegalArgumentException(
                                "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                            )
                    } catch (fallbackError: Exception) {
                        throw IllegalStateException(
                            "Failed to convert JSON string to model of type " +
                                ErrorResponseDTO::class.java.simpleName +
                                ". Primary parsing failed for input: '" + errorBodyString +
                                "', and fallback parsing for '{}' also failed.",
                            primaryError
                        )
                    }
                }
            }

            when (e) {
                is HttpException -> {
                    // Reading or parsing the error body may throw; any failure falls back to
                    // parsing an empty object, so an HttpError is still emitted.
                    val errorData = runCatching {
                        e.response()?.errorBody()?.string()?.let { parseErrorBody(it) }
                            ?: parseErrorBody("{}")
                    }.getOrElse { parseErrorBody("{}") }
                    emit(ApiResult.HttpError(errorData, e.code()))
                }
                else -> {
                    val errorData = parseErrorBody("{}")
                    // Failures without an HTTP response are reported as HttpError with code 0 and
                    // a default body.
                    emit(ApiResult.HttpError(errorData, 0))
                }
            }
        }
    }
}
