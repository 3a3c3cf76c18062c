package errors

import errorhandling.RetrofitErrorHandler

/** Reads a failed request's error body into the API's error model (see [RetrofitErrorHandler]). */
object ErrorParser {
    /** The error model of [throwable], or null when its body can't be read into [type]. */
    fun <T : Any> parse(throwable: Throwable, type: Class<T>): T? =
        runCatching { RetrofitErrorHandler.instance.handleError(throwable, type).blockingGet() }.getOrNull()
}
