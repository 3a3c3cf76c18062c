package app.network.error

import app.network.api.ApiService
import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class ApiRepository(
    private val service: ApiService
) {
    /**
     * Emits ApiResult.Loading once each time it is invoked and emits nothing else.
     */
    internal class StartStateEmitter : suspend (FlowCollector<ApiResult<*>>) -> Unit {
        override suspend fun invoke(collector: FlowCollector<ApiResult<*>>): Unit {
            collector.emit(ApiResult.Loading)
        }
    }

    /**
     * Emits the same ApiResult.Loading value as StartStateEmitter.
     */
    internal class IdleStateEmitter : suspend (FlowCollector<ApiResult<*>>) -> Unit {
        override suspend fun invoke(collector: FlowCollector<ApiResult<*>>): Unit {
            collector.emit(ApiResult.Loading)
        }
    }

    /**
     * Emits the same ApiResult.Loading value as StartStateEmitter.
     */
    internal class ReadyStateEmitter : suspend (FlowCollector<ApiResult<*>>) -> Unit {
        override suspend fun invoke(collector: FlowCollector<ApiResult<*>>): Unit {
            collector.emit(ApiResult.Loading)
        }
    }

    /**
     * Emits the same ApiResult.Loading value as StartStateEmitter.
     */
    internal class EmptyStateEmitter : suspend (FlowCollector<ApiResult<*>>) -> Unit {
        override suspend fun invoke(collector: FlowCollector<ApiResult<*>>): Unit {
            collector.emit(ApiResult.Loading)
        }
    }

    /**
     * Calls requestWritableReviewsCount once per invocation. It emits Success2 on success, or else
     * one HttpError carrying the parsed error body and a status code.
     */
    internal class ErrorMappingFlowBlock(
        private val repository: ApiRepository
    ) : suspend (FlowCollector<ApiResult<*>>) -> Unit {
        override suspend fun invoke(collector: FlowCollector<ApiResult<*>>): Unit {
            var errorDto: ErrorResponseDTO<Any>
            var code: Int
            try {
                val serviceResponse = repository.service.requestWritableReviewsCount()
                collector.emit(ApiResult.Success2(serviceResponse))
                // Returning here keeps the error mapping below from running after a successful
                // emit.
                return
            } catch (t: Throwable) {
                if (t is HttpException) {
                    // This is the HTTP status of the failed response, such as 404 or 500.
                    code = t.code()
                    // Parse the error body; a missing body or any failure falls back to an empty JSON object
                    errorDto = try {
                        // string() reads and closes the body, so it can be read only once. A null
                        // body takes the "{}" branch.
                        val errorBodyString = t.response()?.errorBody()?.string()
                        if (errorBodyString != null) {
                            val moshi = Moshi.Builder()
                                .addLast(KotlinJsonAdapterFactory())
                                .build()
                            val errorAdapter = moshi.adapter<ErrorResponseDTO<Any>>()
                            // A body that Moshi parses to null, such as the literal "null", counts
                            // as a failure and falls through to the "{}" fallback.
                            runCatching {
                                errorAdapter.fromJson(errorBodyString)
                                    ?: throw IllegalArgumentException(
                                        "Primary JSON string '$errorBodyString' parsed to null by Moshi, but type T is non-nullable."
                                    )
                            }.getOrElse { primaryError ->
                                try {
                                    // "{}" parses only if every ErrorResponseDTO property is
                                    // nullable or has a default. KotlinJsonAdapterFactory throws
                                    // on a missing required property.
                                    errorAdapter.fromJson("{}")
                                        ?: throw IllegalArgumentException(
                                            "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                                        )
                                } catch (ex: Exception) {
                                    // This carries the original parse error as its cause and is
                                    // caught by the outer catch below.
                                    throw IllegalStateException(
                                        "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                                                "Primary parsing failed for input: '$errorBodyString', and fallback parsing for '{}' also failed.",
                                        primaryError
                                    )
                                }
                            }
                        } else {
                            val moshi = Moshi.Builder()
                                .addLast(KotlinJsonAdapterFactory())
                                .build()
                            val errorAdapter = moshi.adapter<ErrorResponseDTO<Any>>()
                            runCatching {
                                errorAdapter.fromJson("{}")
                                    ?: throw IllegalArgumentException(
                                        "Primary JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                                    )
                            }.getOrElse { primaryError ->
                                try {
                                    errorAdapter.fromJson("{}")
                                        ?: throw IllegalArgumentException(
                                            "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                                        )
                                } catch (ex: Exception) {
                                    throw IllegalStateException(
                                        "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                                                "Primary parsing failed for input: '{}', and fallback parsing for '{}' also failed.",
                                        primaryError
                                    )
                                }
                            }
                        }
                    } catch (ex: Throwable) {
                        // Moshi and its adapter are rebuilt on every path rather than shared.
                        val moshi = Moshi.Builder()
                            .addLast(KotlinJsonAdapterFactory())
                            .build()
                        val errorAdapter = moshi.adapter<ErrorResponseDTO<Any>>()
                        runCatching {
                            errorAdapter.fromJson("{}")
                                ?: throw IllegalArgumentException(
                                    "Primary JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                                )
                        }.getOrElse { primaryError ->
                            try {
                                errorAdapter.fromJson("{}")
                                    ?: throw IllegalArgumentException(
                                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                                    )
                            } catch (ex2: Exception) {
                                throw IllegalStateException(
                                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                                            "Primary parsing failed for input: '{}', and fallback parsing for '{}' also failed.",
                                    primaryError
                                )
                            }
                        }
                    }
                } else {
                    // No response body outside of HTTP errors, so an empty JSON object is parsed
                    errorDto = run {
                        val moshi = Moshi.Builder()
                            .addLast(KotlinJsonAdapterFactory())
                            .build()
                        val errorAdapter = moshi.adapter<ErrorResponseDTO<Any>>()
                        runCatching {
                            errorAdapter.fromJson("{}")
                                ?: throw IllegalArgumentException(
                                    "Primary JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                                )
                        }.getOrElse { primaryError ->
                            try {
                                errorAdapter.fromJson("{}")
                                    ?: throw IllegalArgumentException(
                                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                                    )
                            } catch (ex: Exception) {
                                throw IllegalStateException(
                                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                                            "Primary parsing failed for input: '{}', and fallback parsing for '{}' also failed.",
                                    primaryError
                                )
                            }
                        }
                    }
                    // Zero marks a failure that had no HTTP response, such as a network or parsing
                    // exception.
                    code = 0
                }
                // This is reached only when errorDto was built. A failed "{}" parse ends the flow
                // with an exception instead.
                collector.emit(
                    ApiResult.HttpError(
                        errorDto,
                        code
                    )
                )
            }
        }
    }
}
