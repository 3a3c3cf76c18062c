package kr.co.belrato.core.data.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.HttpException

/**
 * The failure body of an HTTP error read as a [ResponseDTO] of [dataType] (its data is the
 * error's details); anything else, or a body that can't be read, gives an empty response whose
 * message is the failure's.
 */
fun <T> Throwable.toErrorResponse(dataType: Class<T>): ResponseDTO<T> {
    val body = (this as? HttpException)?.response()?.errorBody()?.string()
    val type = TypeToken.getParameterized(ResponseDTO::class.java, dataType).type
    return runCatching { Gson().fromJson<ResponseDTO<T>>(body, type) }.getOrNull()
        ?: ResponseDTO(message = message ?: toString())
}
