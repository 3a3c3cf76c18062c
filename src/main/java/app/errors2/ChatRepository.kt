/*
 * Turns PageApi calls into cold flows of ApiResult values, plus two suspend calls that pass
 * exceptions straight to the caller. Each observe-style method and fetchRegistration emits Loading
 * from onStart, then one Success or failure value, and runs on Dispatchers.IO. The pageFetch flows
 * and the FlowCollector extensions have no Loading step and no flowOn, and run in the collector's
 * context. Failures carry the HTTP status, or 0 when the throwable is not an HttpException. Error
 * bodies are parsed by Moshi into Any, and parsing falls back to "{}", an empty map.
 */
package app.errors2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import page.PageApi
import result.ApiResult
import retrofit2.HttpException

class ChatRepository(private val service: PageApi) {

    /**
     * The OptIn is for the reified moshi.adapter<Any>() call. Because this is an extension on
     * FlowCollector, it can only be called inside a flow builder of ApiResult<Any>. It emits
     * exactly one value: Success when getItem returns, or HttpError when getItem throws.
     */
    @OptIn(ExperimentalStdlibApi::class)
    internal suspend fun FlowCollector<ApiResult<Any>>.emitItem(id: Long) {
        val item = try {
            service.getItem(id)
        } catch (e: Throwable) {
            // A new Moshi instance is built only on the failure path. An adapter for Any maps JSON
            // objects to maps and arrays to lists, so "{}" becomes an empty map.
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter<Any>()
            if (e is HttpException) {
                // An unreadable or unparsable error body falls back to an empty JSON object.
                val errorData = try {
                    // The body is read into a string once and then parsed. A null response or a
                    // null body parses "{}".
                    val errorBodyString = e.response()?.errorBody()?.string()
                    parseErrorJson(
                        adapter = adapter,
                        jsonString = errorBodyString ?: "{}"
                    )
                } catch (_: Throwable) {
                    // If parsing "{}" also fails here, the resulting IllegalStateException is not
                    // caught and leaves emitItem.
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
                // A failure that is not HTTP, such as an I/O error, gets empty-object data and
                // code 0, since there is no status to report.
                val errorData = parseErrorJson(
                    adapter = adapter,
                    jsonString = "{}"
                )
                emit(
                    ApiResult.HttpError(
                        errorData = errorData,
                        code = 0
                    )
                )
            }
            // The return gives the catch branch type Nothing, so item keeps getItem's return type,
            // and the Success emission below is skipped.
            return
        }
        emit(ApiResult.Success(`data` = item))
    }

    /**
     * Tries jsonString first, then "{}". For example, "oops" makes fromJson throw, and "null"
     * makes it return null, which the elvis turns into a throw. Both cases end in an empty map.
     */
    private fun parseErrorJson(
        adapter: JsonAdapter<Any>,
        jsonString: String
    ): Any {
        // primaryEx is definitely assigned before use, because the try either returns or falls
        // into the catch.
        val primaryEx: Throwable
        try {
            return adapter.fromJson(jsonString)
                ?: throw IllegalArgumentException("Primary JSON string '$jsonString' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Throwable) {
            primaryEx = e
        }

        try {
            return adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackEx: Exception) {
            // The cause attached is the primary parsing failure. The fallback's own exception is
            // dropped.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${Any::class.java.simpleName}. Primary parsing failed for input: '$jsonString', and fallback parsing for '{}' also failed.",
                primaryEx
            )
        }
    }

    /**
     * Like emitItem, this can only be called from inside a flow builder. It emits a single Loading
     * value.
     */
    internal suspend fun FlowCollector<ApiResult<Any>>.emitLoading() {
        emit(ApiResult.Loading)
    }

    // Any failure of the request ends up as an Error; HTTP errors carry their status code.
    fun observeRegistration(registrationId: String) = flow {
        // Only the request sits inside runCatching. emit in onSuccess runs after it, so an
        // exception thrown downstream from that emit is not turned into an Error.
        runCatching {
            service.getRegistration(registrationId)
        }.onSuccess { data ->
            emit(ApiResult.Success(data))
        }.onFailure { e ->
            if (e is HttpException) {
                emit(ApiResult.Error(e, e.code()))
            } else {
                emit(ApiResult.Error(e, 0))
            }
        }
    }.onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    /**
     * This follows the same Loading, Success or Error sequence as observeRegistration, using
     * getItem. flowOn(IO) also covers the onStart emission, since onStart is upstream of it.
     */
    fun observeItem(itemId: Long) = flow {
        runCatching {
            service.getItem(itemId)
        }.onSuccess { response ->
            emit(ApiResult.Success(response))
        }.onFailure { e ->
            if (e is HttpException) {
                emit(ApiResult.Error(e, e.code()))
            } else {
                emit(ApiResult.Error(e, 0))
            }
        }
    }.onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    /**
     * The FAQ entries of one FAQ type, from the endpoint that answers the default entries when the
     * type has none.
     */
    fun observeItemWithDefault(itemId: Long) = flow {
        // A 404 or similar status becomes Error with that code. It is not an exception that ends
        // the flow.
        runCatching {
            service.observeItemWithDefault(itemId)
        }.onSuccess { response ->
            emit(ApiResult.Success(response))
        }.onFailure { e ->
            if (e is HttpException) {
                emit(ApiResult.Error(e, e.code()))
            } else {
                emit(ApiResult.Error(e, 0))
            }
        }
    }.onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    /**
     * The keyword is passed to the service unchanged. No empty or blank check is made here.
     */
    fun search(keyword: String) = flow {
        runCatching {
            service.search(keyword)
        }.onSuccess { data ->
            emit(ApiResult.Success(data))
        }.onFailure { e ->
            if (e is HttpException) {
                emit(ApiResult.Error(e, e.code()))
            } else {
                emit(ApiResult.Error(e, 0))
            }
        }
    }.onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    /**
     * This emits the getPages result unchanged as Success.
     */
    fun observeSummary() = flow {
        runCatching {
            service.getPages()
        }.onSuccess { pages ->
            emit(ApiResult.Success(pages))
        }.onFailure { e ->
            if (e is HttpException) {
                emit(ApiResult.Error(e, e.code()))
            } else {
                emit(ApiResult.Error(e, 0))
            }
        }
    }.onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    fun observeMember(memId: String) = flow {
        runCatching {
            service.getUserBasic(memId)
        }.onSuccess { basicInfo ->
            emit(ApiResult.Success(basicInfo))
        }.onFailure { e ->
            if (e is HttpException) {
                // Unlike the sibling flows, an HTTP failure here becomes HttpError with the
                // exception itself as errorData. Other failures still become Error with code 0.
                emit(ApiResult.HttpError(e, e.code()))
            } else {
                emit(ApiResult.Error(e, 0))
            }
        }
    }.onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    /**
     * This emits the getItems result unchanged, with the shared Loading and error handling.
     */
    fun observeList() = flow {
        runCatching {
            service.getItems()
        }.onSuccess { items ->
            emit(ApiResult.Success(items))
        }.onFailure { e ->
            if (e is HttpException) {
                emit(ApiResult.Error(e, e.code()))
            } else {
                emit(ApiResult.Error(e, 0))
            }
        }
    }.onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    /**
     * This emits the getAll result unchanged, with the shared Loading and error handling.
     */
    fun observeAll() = flow {
        runCatching {
            service.getAll()
        }.onSuccess { data ->
            emit(ApiResult.Success(data))
        }.onFailure { e ->
            if (e is HttpException) {
                emit(ApiResult.Error(e, e.code()))
            } else {
                emit(ApiResult.Error(e, 0))
            }
        }
    }.onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    /**
     * This emits the getPageDetails result unchanged as Success.
     */
    fun observeCount(pageId: Long) = flow {
        runCatching {
            service.getPageDetails(pageId)
        }.onSuccess { details ->
            emit(ApiResult.Success(details))
        }.onFailure { e ->
            if (e is HttpException) {
                emit(ApiResult.Error(e, e.code()))
            } else {
                emit(ApiResult.Error(e, 0))
            }
        }
    }.onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    /**
     * No ApiResult wrapping is applied, so any HttpException or I/O exception from service.send
     * reaches the caller.
     */
    suspend fun send(value: String) {
        service.send(value)
    }

    /**
     * Registers the order with the page backend. Like send, failures are thrown to the caller and
     * the call runs in the caller's context.
     */
    suspend fun register(orderNumber: String) {
        service.register(orderNumber)
    }

    /**
     * isLink defaults to null and is passed through to the service as is.
     */
    fun fetchRegistration(
        registrationId: String,
        isLink : Boolean? = null
    ) = flow {
        runCatching {
            service.fetchRegistration(registrationId, isLink)
        }.onSuccess { data ->
            emit(ApiResult.Success(data))
        }.onFailure { e ->
            if (e is HttpException) {
                emit(ApiResult.Error(e, e.code()))
            } else {
                emit(ApiResult.Error(e, 0))
            }
        }
    }.onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    /**
     * This emits Success2 rather than Success. With no onStart, the first and only value is the
     * result.
     */
    fun pageFetchErrorFlow(id: Long) = flow<ApiResult<Any>> {
        // Any throwable from the request becomes an HttpError emission instead of ending the flow
        // with an exception.
        runCatching {
            service.observeItemWithDefault(id)
        }.onSuccess { result ->
            emit(ApiResult.Success2(result))
        }.onFailure {
            if (it is HttpException) {
                // Falls back to parsing "{}" when the error body is missing or unreadable.
                val body = runCatching {
                    // For example, an error body of {"message":"x"} becomes a one-entry map, and a
                    // null body becomes an empty map. If even "{}" fails inside getOrElse, that
                    // exception escapes the flow.
                    it.response()?.errorBody()?.string()?.parseJson<Any>() ?: "{}".parseJson<Any>()
                }.getOrElse { "{}".parseJson<Any>() }
                emit(ApiResult.HttpError(body, it.code()))
            } else {
                emit(ApiResult.HttpError("{}".parseJson<Any>(), 0))
            }
        }
    }

    /**
     * This uses the same request as fetchRegistration but emits Success2, with no Loading and no
     * dispatcher switch.
     */
    fun pageFetchResultFlow(id: String, enabled: Boolean?) = flow<ApiResult<Any>> {
        runCatching {
            service.fetchRegistration(id, enabled)
        }.onSuccess { result ->
            emit(ApiResult.Success2(result))
        }.onFailure {
            if (it is HttpException) {
                // errorData here is the throwable itself, not a parsed body.
                emit(ApiResult.HttpError(it, it.code()))
            } else {
                emit(ApiResult.HttpError(it, 0))
            }
        }
    }

    /**
     * Emits a single Loading value and completes. It makes no request.
     */
    fun loadingStateFlow() = flow<ApiResult<Any>> {
        emit(ApiResult.Loading)
    }
}

/**
 * Parses this JSON string with Moshi; if that fails, parses "{}" instead.
 */
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T> String.parseJson(): T {
    // inline with reified T lets adapter<T>() resolve the concrete type at each call site. A fresh
    // Moshi is built on every call.
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter = moshi.adapter<T>()
    // A null result is turned into a failure, so for a non-null T both malformed JSON and a
    // literal null reach the fallback.
    val primary = runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }
    // The fallback runs only when the primary parse failed. If it fails too, the
    // IllegalStateException carries the primary failure as its cause.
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
