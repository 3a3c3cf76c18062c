package app.remote

import result.ApiResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class WeldaLorRepository {

    class LoadingEmitter() {
        suspend operator fun invoke(collector: FlowCollector<ApiResult<Any?>>) {
            collector.emit(ApiResult.Loading)
        }
    }

    class HttpErrorMapper(private val repository: WeldaLorRepository) {

        private val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build() // Build the Moshi instance

        suspend operator fun invoke(collector: FlowCollector<ApiResult<Any?>>) {
            try {
                val response = repository.getService().getCoupon(
                    repository.getPreference().getUserId(),
                    repository.getPreference().getAccessToken()
                )

                collector.emit(ApiResult.Success2(response))
            } catch (e: Throwable) {

                // The error model is built before the type check, so every emitted error carries
                // one.
                val errorResponse: ErrorResponseDTO<Any> = parseErrorBody(e)

                if (e is HttpException) {
                    collector.emit(ApiResult.HttpError(errorResponse, e.code()))
                } else {
                    // Failures without an HTTP response, such as network errors, are reported with
                    // status code 0 and an empty error model.
                    collector.emit(ApiResult.HttpError(errorResponse, 0))
                }
            }
        }

        private fun parseErrorBody(e: Throwable): ErrorResponseDTO<Any> {
            if (e !is HttpException) {
                return parseJson("{}")
            }

            // Any failure while reading or parsing the error body falls back to an empty model
            return runCatching {
                // The error body can be read only once. A missing response or body yields the
                // empty model.
                val errorBodyString: String? = e.response()?.errorBody()?.string()
                if (errorBodyString != null) {
                    parseJson(errorBodyString)
                } else {
                    parseJson("{}")
                }
            }.getOrElse { parseJson("{}") }
        }

        @OptIn(ExperimentalStdlibApi::class)
        private fun parseJson(json: String): ErrorResponseDTO<Any> {
            val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter()

            return try {
                adapter.fromJson(json)
                    ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
            } catch (primaryError: Throwable) {
                // If the body does not parse into the model, an empty object is parsed instead, so
                // callers still get a model.
                try {
                    adapter.fromJson("{}")
                        ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
                } catch (e2: Exception) {
                    // The first parse error is kept as the cause, since it describes the rejected
                    // input.
                    throw IllegalStateException("Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '${json}', and fallback parsing for '{}' also failed.", primaryError)
                }
            }
        }
    }
}
