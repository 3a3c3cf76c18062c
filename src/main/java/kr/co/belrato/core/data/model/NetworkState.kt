/*
 * Sealed result of a network call that holds either the data or a throwable. Error parses its
 * throwable into an error model once, when it is built.
 */
package kr.co.belrato.core.data.model

sealed class NetworkState<out T> {
    data class Success<T : Any>(val data: T) : NetworkState<T>()
    data class Error(val throwable: Throwable) : NetworkState<Nothing>() {
        val error: ErrorResponseDTO = throwable.toErrorModel()
    }

    companion object {
        fun <T : Any> toSuccess(data: T): NetworkState<T> = Success(data)
    }
}
