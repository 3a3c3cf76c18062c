package result

import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

/**
 * Outcome of one remote call as the repositories emit it (open, so a `when` over the results a
 * caller expects needs no branch for the others): a start state (Loading, Idle, ...),
 * then Success with the body, HttpError with the parsed error body and HTTP status code (0 when
 * there was no HTTP response), Error, or Exception for a failure that has no error body.
 */
abstract class ApiResult<out T> {

    data class Success<out T>(val data: T) : ApiResult<T>() {
        /** The body under the names some callers read it by. */
        val response: T get() = data
        val value: T get() = data
        val body: T get() = data
        fun body(): T = data
        fun response(): T = data
    }

    /** Success under the other name some repositories and view models use. */
    typealias Success2<T> = Success<T>

    data class HttpError(
        val errorResponse: ErrorResponseDTO<*>,
        val code: Int,
    ) : ApiResult<Nothing>() {
        /** The parsed error body under the names some callers read it by. */
        val error: ErrorResponseDTO<*> get() = errorResponse
        val response: ErrorResponseDTO<*> get() = errorResponse
        val wrapper: ErrorResponseDTO<*> get() = errorResponse
        val value: ErrorResponseDTO<*> get() = errorResponse
        val body: ErrorResponseDTO<*> get() = errorResponse
        val data: ErrorResponseDTO<*> get() = errorResponse
        val statusCode: Int get() = code
        val errorCode: Int get() = code

        /** From an error body parsed into plain JSON values (a map): its message and status are kept. */
        constructor(errorData: Any?, code: Int) : this(errorData.toErrorResponseOf(), code)

        /** From the failed call itself: an HTTP failure keeps its error body, anything else its message. */
        constructor(throwable: Throwable, code: Int) : this(throwable.toErrorResponse(), code)
    }

    data class Error(
        val error: ErrorResponseDTO<*>,
        val errorCode: Int = 0,
        val errorMessage: String? = null,
    ) : ApiResult<Nothing>() {
        /** From a failed call: an HTTP failure keeps its error body, anything else its message. */
        constructor(throwable: Throwable, errorCode: Int) : this(
            throwable.toErrorResponse(),
            errorCode,
            throwable.message,
        )

        constructor(errorMessage: String) : this(
            ErrorResponseDTO<Any>(message = errorMessage),
            0,
            errorMessage,
        )

        val response: ErrorResponseDTO<*> get() = error
        val code: Int get() = errorCode
    }

    /** An error the server answered with (its error body and status code). */
    data class ErrorResult(
        val error: ErrorResponseDTO<*>,
        val code: Int = 0,
    ) : ApiResult<Nothing>()

    data class Exception(val exception: Throwable) : ApiResult<Nothing>() {
        val throwable: Throwable get() = exception
    }

    data class Failure(
        val response: ErrorResponseDTO<*>,
        val code: Int = 0,
    ) : ApiResult<Nothing>() {
        val error: ErrorResponseDTO<*> get() = response
    }

    data object Loading : ApiResult<Nothing>()

    data object Idle : ApiResult<Nothing>()

    data object Initial : ApiResult<Nothing>()

    data object Start : ApiResult<Nothing>()

    data object StartObserving : ApiResult<Nothing>()

    data object Resetting : ApiResult<Nothing>()
}

/**
 * The server's error body of an HTTP failure read as [ErrorResponseDTO] (an empty one when it
 * can't be read), with the status code in statusCode; other failures give their message.
 */
private fun Throwable.toErrorResponse(): ErrorResponseDTO<Any> {
    if (this is HttpException) {
        val body = runCatching { response()?.errorBody()?.string() }.getOrNull()
        val parsed = body?.let { json ->
            runCatching {
                com.squareup.moshi.Moshi.Builder()
                    .add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory())
                    .build()
                    .adapter<ErrorResponseDTO<Any>>(
                        com.squareup.moshi.Types.newParameterizedType(ErrorResponseDTO::class.java, Any::class.java)
                    )
                    .fromJson(json)
            }.getOrNull()
        } ?: ErrorResponseDTO(message = message())
        return parsed.apply { statusCode = code() }
    }
    return ErrorResponseDTO(message = message ?: toString())
}

/** An error body read as plain JSON values: a map gives its message and status, anything else is kept as data. */
private fun Any?.toErrorResponseOf(): ErrorResponseDTO<Any> =
    if (this is Map<*, *>) {
        ErrorResponseDTO(data = this, message = this["message"] as? String ?: "", status = this["status"]?.toString() ?: "")
    } else {
        ErrorResponseDTO(data = this)
    }
