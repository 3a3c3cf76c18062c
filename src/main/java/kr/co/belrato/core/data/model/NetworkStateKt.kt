/*
 * Converts Rx Single responses into NetworkState and reads the result back. Upstream failures and
 * null payloads become Error values instead of stream errors. getValue and handleState branch on
 * the two cases.
 */
package kr.co.belrato.core.data.model

import io.reactivex.rxjava3.core.Single

fun <T : Any> NetworkState<T>.getValue(defaultValue: T) =
    when (this) {
        is NetworkState.Success -> this.data
        is NetworkState.Error -> defaultValue
    }

fun <T : Any> NetworkState<T>.handleState(
    success: (data: T) -> Unit,
    error: (errorMessage: ErrorResponseDTO) -> Unit,
) = when (this) {
    is NetworkState.Success -> success.invoke(data)
    is NetworkState.Error -> error.invoke(this.error)
}

fun <T : Any> Single<ResponseDTO<T>>.toNetworkState(
    defaultData: T? = null,
): Single<NetworkState<T>> = this.map<NetworkState<T>> {
    // Uses the response data, else defaultData. If both are null it throws, so onErrorReturn turns
    // the null into an Error.
    val data = (it.data ?: defaultData) ?: run {
        throw Throwable("response data is null")
    }
    NetworkState.Success(data)
}.onErrorReturn {
    NetworkState.Error(it)
}

fun <T> Single<ResponseDTO<T>>.toNetworkStateForResponse(): Single<NetworkState<ResponseDTO<T>>> = this.map<NetworkState<ResponseDTO<T>>> {
    // Wraps the whole ResponseDTO so callers keep its status, count and paging fields. A null data
    // still counts as failure.
    if (it.data == null) {
        throw Throwable("response data is null")
    } else {
        NetworkState.Success(it)
    }
}.onErrorReturn {
    NetworkState.Error(it)
}

/** [handleState] for callers that pass the state as the first argument. */
@JvmName("handleStateOf")
fun <T : Any> handleState(
    state: NetworkState<T>,
    success: (data: T) -> Unit,
    error: (errorMessage: ErrorResponseDTO) -> Unit,
) = state.handleState(success, error)

/** [getValue] for callers that pass the state as the first argument. */
@JvmName("getValueOf")
fun <T : Any> getValue(state: NetworkState<T>, defaultValue: T) = state.getValue(defaultValue)
