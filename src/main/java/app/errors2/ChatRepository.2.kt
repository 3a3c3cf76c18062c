package app.errors2

import bh.ChatService
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.flow
import mh.ApiResult
import retrofit2.HttpException

class ChatRepository(private val service: ChatService) {

    fun pageFetchErrorFlow(id: Long) = flow<ApiResult<Any>> {
        // Any throwable here, including one thrown by emit downstream, becomes an HttpError
        // emission instead of ending the flow with an exception.
        runCatching {
            val result = service.observeItemWithDefault(id)
            emit(ApiResult.Success2(result))
        }.onFailure {
            if (it is HttpException) {
                // Falls back to parsing "{}" when the error body is missing or unreadable.
                val body = runCatching {
                    it.response()?.errorBody()?.string()?.parseJson<Any>() ?: "{}".parseJson<Any>()
                }.getOrElse { "{}".parseJson<Any>() }
                emit(ApiResult.HttpError(body, it.code()))
            } else {
                // Code 0 marks a failure that carried no HTTP status.
                emit(ApiResult.HttpError("{}".parseJson<Any>(), 0))
            }
        }
    }

    fun pageFetchResultFlow(id: String, enabled: Boolean?) = flow<ApiResult<Any>> {
        runCatching {
            val result = service.fetchRegistration(id, enabled)
            emit(ApiResult.Success2(result))
        }.onFailure {
            if (it is HttpException) {
                // Unlike pageFetchErrorFlow, this passes the throwable itself rather than a parsed
                // error body.
                emit(ApiResult.HttpError(it, it.code()))
            } else {
                emit(ApiResult.HttpError(it, 0))
            }
        }
    }

    fun loadingStateFlow() = flow<ApiResult<Any>> {
        emit(ApiResult.Loading)
    }
}

/**
 * Parses this JSON string with Moshi; if that fails, parses "{}" instead.
 */
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T> String.parseJson(): T {
    // A new Moshi instance is built on every call.
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter = moshi.adapter<T>()
    val primary = runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }
    // The wrapped cause is the primary parse failure; the fallback's own exception is dropped.
    return primary.getOrElse { cause ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + T::class.java.simpleName +
                    ". Primary parsing failed for input: '" + this + "', and fallback parsing for '{}' also failed.",
                cause
            )
        }
    }
}
