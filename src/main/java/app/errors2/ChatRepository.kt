package app.errors2

import api.ChatService
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import model.ApiResult
import retrofit2.HttpException

class ChatRepository(private val service: ChatService) {

    internal suspend fun FlowCollector<ApiResult<Any>>.emitItem(id: Long) {
        try {
            emit(ApiResult.Success(`data` = service.getItem(id)))
        } catch (e: Throwable) {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            // With type Any, Moshi yields maps, lists, strings, numbers or booleans, so "{}" gives
            // an empty map.
            val adapter = moshi.adapter<Any>()
            if (e is HttpException) {
                // An unreadable or unparsable error body falls back to an empty JSON object.
                val errorData = try {
                    // A missing response or error body becomes "{}" rather than null.
                    val errorBodyString = e.response()?.errorBody()?.string()
                    parseErrorJson(
                        adapter = adapter,
                        jsonString = errorBodyString ?: "{}"
                    )
                } catch (_: Throwable) {
                    parseErrorJson(
                        adapter = adapter,
                        jsonString = "{}"
                    )
                }
                emit(
                    ApiResult.HttpError(
                        errorData = errorData,
                        code = e.code()
                    )
                )
            } else {
                val errorData = parseErrorJson(
                    adapter = adapter,
                    jsonString = "{}"
                )
                // Any failure that is not an HTTP error is still reported as HttpError, with code
                // 0 and an empty-object body.
                emit(
                    ApiResult.HttpError(
                        errorData = errorData,
                        code = 0
                    )
                )
            }
        }
    }

    private fun parseErrorJson(
        adapter: JsonAdapter<Any>,
        jsonString: String
    ): Any {
        val primaryEx: Throwable
        try {
            // A body that parses to JSON null, such as "null", counts as a failure here, so it
            // also falls back to "{}".
            return adapter.fromJson(jsonString)
                ?: throw IllegalArgumentException("Primary JSON string '$jsonString' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Throwable) {
            primaryEx = e
        }

        // If even "{}" fails, the thrown exception carries the primary parse failure as its cause,
        // not the fallback one.
        try {
            return adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackEx: Exception) {
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${Any::class.java.simpleName}. Primary parsing failed for input: '$jsonString', and fallback parsing for '{}' also failed.",
                primaryEx
            )
        }
    }

    internal suspend fun FlowCollector<ApiResult<Any>>.emitLoading() {
        emit(ApiResult.Loading)
    }
}
