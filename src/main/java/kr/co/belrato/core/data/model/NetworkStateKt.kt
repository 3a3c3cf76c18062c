package kr.co.belrato.core.data.model

import Wd.s_2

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

fun <T : Any> s_2<ResponseDTO<T>>.toNetworkState(
    defaultData: T? = null,
): s_2<NetworkState<T>> = this.l {
    // defaultData stands in only for a null data field. With neither present, a Throwable is
    // thrown instead of building Success.
    val data = (it.data ?: defaultData) ?: run {
        throw Throwable("response data is null")
    }
    NetworkState.Success(data)
}.o {
    NetworkState.Error(it)
}

/**
 * Wraps the whole ResponseDTO, keeping fields like isLastPage and count. A null data field still
 * throws.
 */
fun <T> s_2<ResponseDTO<T>>.toNetworkStateForResponse(): s_2<NetworkState<ResponseDTO<T>>> = this.l {
    if (it.data == null) {
        throw Throwable("response data is null")
    } else {
        NetworkState.Success(it)
    }
}.o {
    NetworkState.Error(it)
}
