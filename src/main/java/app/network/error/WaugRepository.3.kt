package app.network.error

import app.network.result.ApiResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

internal class WaugRepository {

    inner class ApiResultFlow3(private val goodsId: Long) {

        suspend fun run(collector: FlowCollector<ApiResult<*>>) {
            try {
                val response = service.fetchGoodsContentsBanners(goodsId)
                collector.emit(ApiResult.Success2(response))
            } catch (e: Throwable) {
                val errorDto = when (e) {
                    is HttpException -> errorDtoOf(e)
                    else -> parseErrorDto("{}")
                }

                // Failures without an HTTP response still emit HttpError, with status code 0 and a
                // DTO parsed from an empty object.
                collector.emit(
                    ApiResult.HttpError(
                        errorDto = errorDto,
                        httpStatusCode = (e as? HttpException)?.code() ?: 0
                    )
                )
            }
        }

        /**
         * Falls back to parsing "{}" when the error body is missing or reading it fails.
         */
        private fun errorDtoOf(e: HttpException): ErrorResponseDTO<Any> {
            return try {
                val json = e.response()?.errorBody()?.string()

                if (json != null) {
                    parseErrorDto(json)
                } else {
                    parseErrorDto("{}")
                }
            } catch (e: Throwable) {
                parseErrorDto("{}")
            }
        }

        @OptIn(ExperimentalStdlibApi::class)
        private fun parseErrorDto(json: String): ErrorResponseDTO<Any> {
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()

            val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter<ErrorResponseDTO<Any>>()

            return try {
                adapter.fromJson(json)
                    ?: throw IllegalArgumentException(
                        "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable."
                    )
            } catch (primaryError: Throwable) {
                // Unparseable input falls back to an empty JSON object
                try {
                    adapter.fromJson("{}")
                        ?: throw IllegalArgumentException(
                            "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                        )
                } catch (e: Exception) {
                    // Reached only when even "{}" cannot be read as the DTO; the first parse error
                    // is kept as the cause, and this exception escapes run uncaught, so nothing is
                    // emitted for that failure.
                    throw IllegalStateException(
                        "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                                "Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                        primaryError
                    )
                }
            }
        }
    }
}
