/*
 * Wraps service calls in cold flows of ApiResult values, turning a thrown failure into an
 * HttpError instead of letting it propagate. editCommentFlow, fetchByCode and
 * ErrorMappingFlowBlock each call the service once per run. Each then emits one success wrapper or
 * one HttpError and stops. Error bodies from retrofit HttpException responses are decoded into
 * ErrorResponseDTO with Moshi, retrying with an empty JSON object when the body is missing,
 * unreadable or unparsable; if that retry also fails, an exception escapes the flow. The nested
 * classes are suspend functions over a FlowCollector that can run inside a flow builder: four emit
 * Loading, and ErrorMappingFlowBlock repeats the call-and-map path with the Moshi parsing written
 * inline.
 */
package app.network.error

import api.AuthRepository as ApiService
import preference.WaugPreference
import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.body.comments.UploadCommentBody
import kr.co.belrato.core.model.dto.events.EventPageDTO
import kr.co.belrato.core.model.response.ResponseDTO
import java.util.Locale
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

/**
 * Holds no mutable state; the service is public so ErrorMappingFlowBlock can call it through its
 * repository reference.
 */
class ApiRepository(
    val preference: WaugPreference,
    val service: ApiService
) {
    /**
     * Emits Success, not the Success2 used by the other flows, with the response typed as Any. Any
     * Throwable from the call becomes a single HttpError.
     */
    fun editCommentFlow(commentId : Long, content: String, edit: UploadCommentBody.Edit) : Flow<ApiResult<Any>> = flow{
        val result = try {
            service.editComment(commentId, content, edit)
        } catch (e: Throwable) {
            if (e is HttpException) {
                val error = runCatching {
                    // Each null (no response, no error body) falls back to parsing "{}".
                    // runCatching also catches a failing string() read, then parses "{}" again; if
                    // that fails too, the exception leaves the flow.
                    e.response()?.errorBody()?.string()?.let { parseErrorResponse(it) } ?: parseErrorResponse("{}")
                }.getOrElse { parseErrorResponse("{}") }
                // The HTTP status is kept, for example 404 with whatever fields the body held.
                emit(ApiResult.HttpError(errorResponse = error, code = e.code()))
            } else {
                val error = parseErrorResponse("{}")
                // Status 0 marks failures that never got an HTTP response, such as an IOException.
                emit(ApiResult.HttpError(errorResponse = error, code = 0))
            }
            // Needed because the try is an expression: without it the catch would yield Unit as
            // result and a Success would be emitted after the error.
            return@flow
        }
        emit(ApiResult.Success(result))

    }

    /**
     * The event page with [code], in the device's locale. Emits Success2 with the response, or one
     * HttpError (status 0 when the call got no HTTP response).
     */
    fun fetchByCode(code: String): Flow<ApiResult<ResponseDTO<EventPageDTO>>> = flow {
        val page = try {
            // Locale.toString() gives the language_COUNTRY form, for example "ko_KR" for
            // Locale.KOREA or "en" when no country is set.
            service.fetchEventPage(code, Locale.getDefault().toString())
        } catch (e: Throwable) {
            // Both emit and return happen inside the catch, so a collector sees exactly one value
            // either way.
            emit(toHttpError(e))
            return@flow
        }
        emit(ApiResult.Success2(page))
    }

    /**
     * Issues the coupons with [codes] to the member; [name], [number] and [contact] are the screen
     * type, name and value the request reports. Emits Success2 with the response or one HttpError.
     */
    fun fetchGoodsByCodes(
        codes: List<String>,
        name: String,
        number: String,
        contact: String,
    ): Flow<ApiResult<ResponseDTO<Any>>> = flow {
        // Runs CouponBulkUploadFlow with this flow's collector, so the returned flow emits
        // whatever that block emits.
        CouponBulkUploadFlow(this@ApiRepository, codes, name, number, contact)(this)
    }

    /** The HttpError for a failed call: its parsed error body ("{}" when unreadable) and status (0 without a response). */
    private fun toHttpError(e: Throwable): ApiResult.HttpError {
        // The body is read inside runCatching, so an IOException from string() yields null and the
        // "{}" fallback instead of ending the flow.
        val errorBody = (e as? HttpException)?.let { runCatching { it.response()?.errorBody()?.string() }.getOrNull() }
        // parseErrorResponse can still throw IllegalStateException here, and nothing in this
        // method catches it.
        return ApiResult.HttpError(parseErrorResponse(errorBody ?: "{}"), (e as? HttpException)?.code() ?: 0)
    }

    // Parses an error body, falling back to an empty JSON object if the body can't be read.
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorResponse(json: String): ErrorResponseDTO<Any> {
        // A new Moshi instance is built on every call. KotlinJsonAdapterFactory rejects a missing
        // non-null property that has no default, so "{}" parses only when every ErrorResponseDTO
        // property is nullable or has a default.
        val moshi = Moshi.Builder().apply {
            add(KotlinJsonAdapterFactory())
        }.build()
        // The reified adapter<T>() extension relies on typeOf, which is why the method opts in to
        // ExperimentalStdlibApi.
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
        // fromJson returns null for the literal input "null", which is turned into an exception so
        // it falls through to the same fallback as malformed input such as "abc".
        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                // The fallback ignores the primary input entirely, so callers lose whatever fields
                // the real body had.
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (fallbackError: Exception) {
                // The catch covers the fallback's own null check as well; the thrown exception
                // carries the primary error as its cause, and the fallback error is dropped.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }

    /**
     * Implements the suspend function type, so an instance can be invoked as emitter(collector) or
     * passed where such a block is expected; it emits one Loading.
     */
    internal class StartStateEmitter : suspend (FlowCollector<ApiResult<*>>) -> Unit {
        override suspend fun invoke(collector: FlowCollector<ApiResult<*>>): Unit {
            collector.emit(ApiResult.Loading)
        }
    }

    /**
     * Same behaviour as StartStateEmitter: one Loading value.
     */
    internal class IdleStateEmitter : suspend (FlowCollector<ApiResult<*>>) -> Unit {
        override suspend fun invoke(collector: FlowCollector<ApiResult<*>>): Unit {
            collector.emit(ApiResult.Loading)
        }
    }

    /**
     * Same behaviour as StartStateEmitter: one Loading value.
     */
    internal class ReadyStateEmitter : suspend (FlowCollector<ApiResult<*>>) -> Unit {
        override suspend fun invoke(collector: FlowCollector<ApiResult<*>>): Unit {
            collector.emit(ApiResult.Loading)
        }
    }

    /**
     * Same behaviour as StartStateEmitter: one Loading value.
     */
    internal class EmptyStateEmitter : suspend (FlowCollector<ApiResult<*>>) -> Unit {
        override suspend fun invoke(collector: FlowCollector<ApiResult<*>>): Unit {
            collector.emit(ApiResult.Loading)
        }
    }

    /**
     * Unlike the repository's flows, this block only emits when invoked with a collector, for
     * example from inside a flow builder.
     */
    internal class ErrorMappingFlowBlock(
        private val repository: ApiRepository
    ) : suspend (FlowCollector<ApiResult<*>>) -> Unit {
        override suspend fun invoke(collector: FlowCollector<ApiResult<*>>): Unit {
            // Left uninitialized; every catch path assigns both before the emit, which Kotlin's
            // definite-assignment check enforces.
            var errorDto: ErrorResponseDTO<Any>
            var code: Int
            val serviceResponse = try {
                repository.service.fetchCommentableReviewCounts()
            } catch (t: Throwable) {
                if (t is HttpException) {
                    // Set before any parsing, so a 500 whose body cannot be read still reports 500
                    // with the "{}" DTO.
                    code = t.code()
                    // Parse the error body; a missing body or any failure falls back to an empty JSON object
                    errorDto = try {
                        // If string() throws, control jumps to the outer catch below.
                        val errorBodyString = t.response()?.errorBody()?.string()
                        if (errorBodyString != null) {
                            // With only one factory added, addLast gives the same lookup order
                            // that add would.
                            val moshi = Moshi.Builder()
                                .addLast(KotlinJsonAdapterFactory())
                                .build()
                            val errorAdapter = moshi.adapter<ErrorResponseDTO<Any>>()
                            runCatching {
                                errorAdapter.fromJson(errorBodyString)
                                    ?: throw IllegalArgumentException(
                                        "Primary JSON string '$errorBodyString' parsed to null by Moshi, but type T is non-nullable."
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
                                                "Primary parsing failed for input: '$errorBodyString', and fallback parsing for '{}' also failed.",
                                        primaryError
                                    )
                                }
                            }
                        } else {
                            // A missing body means primary and fallback parse the same "{}", so
                            // the fallback can only repeat the primary failure.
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
                        // Reached when reading the body throws or when both inner parses failed;
                        // an exception thrown here escapes invoke.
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
                        // Same "{}" parse as the null-body branch, with no body to read.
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
                    // Non-HTTP failures report status 0, matching toHttpError.
                    code = 0
                }
                collector.emit(
                    ApiResult.HttpError(
                        errorDto,
                        code
                    )
                )
                // Returning stops the block so Success2 is not emitted after the error.
                return
            }
            // Runs only when the service call returned without throwing.
            collector.emit(ApiResult.Success2(serviceResponse))
        }
    }
}
