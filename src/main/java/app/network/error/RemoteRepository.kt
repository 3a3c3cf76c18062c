/*
 * Wraps a search-filter call on the service as Flow emissions and turns failures into
 * ApiResult.HttpError values. ErrorMappingCollector2 runs as an extension on a flow collector. It
 * calls fetchSearchFilters with its keyword and emits Success2 on a result. Otherwise it decodes
 * an error body through parseErrorBody before emitting. Each of the other three nested classes
 * emits only ApiResult.Loading.
 */
package app.network.error

import api.AuthRepository as ApiService
import result.ApiResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class RemoteRepository(val service: ApiService) {

    class ErrorMappingCollector2(
        private val repository: RemoteRepository,
        private val keyword: String,
    ) {
        /**
         * Being an extension on FlowCollector, this is meant to run inside a flow builder so emit
         * reaches that collector; each call emits exactly one value.
         */
        suspend operator fun FlowCollector<ApiResult<Any>>.invoke() {
            runCatching {
                repository.service.fetchSearchFilters(keyword)
            }
                .onSuccess { emit(ApiResult.Success2(it)) }
                .onFailure { e ->
                    if (e is HttpException) {
                        val errorBody = runCatching {
                            // A missing response or error body, or any failure while reading or
                            // parsing it, falls back to decoding "{}"; if that fallback also
                            // throws, the exception leaves invoke.
                            e.response()?.errorBody()?.string()?.let { parseErrorBody(it) }
                                ?: parseErrorBody("{}")
                        }.getOrElse { parseErrorBody("{}") }
                        emit(ApiResult.HttpError(errorBody, e.code()))
                    } else {
                        // Failures that are not HttpException carry no HTTP status, so 0 is used
                        // as the code.
                        emit(ApiResult.HttpError(parseErrorBody("{}"), 0))
                    }
                }
        }

        // Parses the given JSON; if that fails, retries with "{}" and only throws when both attempts fail.
        @OptIn(ExperimentalStdlibApi::class)
        private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()

            val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter()

            val primary = runCatching {
                adapter.fromJson(json)
                    ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
            }
            // exceptionOrNull is null only when parsing succeeded, so the parsed DTO is returned
            // at once.
            val primaryError = primary.exceptionOrNull() ?: return primary.getOrThrow()

            return try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (fallbackError: Exception) {
                // Only the primary failure is kept as the cause; the fallback exception itself is
                // dropped.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                    primaryError,
                )
            }
        }
    }

    class LoadingEmitter3 {
        suspend operator fun FlowCollector<ApiResult<Any>>.invoke() {
            emit(ApiResult.Loading)
        }
    }

    /**
     * Like LoadingEmitter3, emits only ApiResult.Loading.
     */
    class ClearingEmitter {
        suspend operator fun FlowCollector<ApiResult<Any>>.invoke() {
            emit(ApiResult.Loading)
        }
    }

    /**
     * Also emits only ApiResult.Loading.
     */
    class RetryingEmitter {
        suspend operator fun FlowCollector<ApiResult<Any>>.invoke() {
            emit(ApiResult.Loading)
        }
    }
}
