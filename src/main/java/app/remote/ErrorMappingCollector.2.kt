package app.remote

import app.remote.WeldaLorRepository
import app.result.ApiResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class ErrorMappingCollector(
    private val repository: WeldaLorRepository
) {
    /**
     * Emits exactly one value: Success with the cities, or HttpError for any thrown failure. The
     * exception escapes only if even "{}" cannot be parsed.
     */
    suspend fun collect(collector: FlowCollector<ApiResult<*>>) {
        try {
            val cities = repository.getPtpCities()
            collector.emit(ApiResult.Success(cities))
        } catch (e: Throwable) {
            // Failures that are not HttpException are reported with code 0.
            val code = (e as? HttpException)?.code() ?: 0;
            // Any failure while reading or parsing the error body falls back to parsing "{}".
            val error = if (e is HttpException) {
                runCatching {
                    e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
            } else {
                parseErrorBody("{}")
            };
            collector.emit(ApiResult.HttpError(error, code))
        }
    }

    /**
     * 에러 메시지를 담은 JSON 문자열을 Moshi를 이용해 ErrorResponseDTO 객체로 변환한다.
     * 변환에 실패하면 "{}"로 다시 변환한다.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
        val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build();

        val adapter: JsonAdapter<ErrorResponseDTO<Any>> =
            moshi.adapter<ErrorResponseDTO<Any>>();

        // If the body does not fit ErrorResponseDTO, the empty object is tried instead. If that
        // fails too, IllegalStateException is thrown with the first error as its cause.
        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (ex: Exception) {
                throw IllegalStateException("Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.", primaryError)
            }
        }
    }
}
