package app.errors2

import bh.PageApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import mh.ApiResult
import retrofit2.HttpException

/**
 * Each flow function here is cold: every collection sends a new request and emits Loading, then a
 * Success or an Error. onStart sits before flowOn, so Loading and the request both run on
 * Dispatchers.IO, while collectors still receive in their own context.
 */
class ChatRepository(private val service: PageApi) {

    // Any failure, including one thrown while emitting, ends up as an Error; HTTP errors carry their status code.
    fun observeRegistration(registrationId: String) = flow {
        runCatching {
            val data = service.getRegistration(registrationId)
            emit(ApiResult.Success(data))
        }.onFailure { e ->
            if (e is HttpException) {
                emit(ApiResult.Error(e, e.code()))
            } else {
                // Failures without an HTTP response, such as I/O or parsing errors, carry 0
                // because there is no status code.
                emit(ApiResult.Error(e, 0))
            }
        }
    }.onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    fun observeItem(itemId: Long) = flow {
        runCatching {
            val response = service.getItem(itemId)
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
     * This makes the same request and gives the same results as observeItem. No default value is
     * applied here.
     */
    fun observeItemWithDefault(itemId: Long) = flow {
        runCatching {
            val response = service.getItem(itemId)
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

    fun search(keyword: String) = flow {
        runCatching {
            val data = service.search(keyword)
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

    fun observeSummary() = flow {
        runCatching {
            val pages = service.getPages()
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
            val basicInfo = service.getUserBasic(memId)
            emit(ApiResult.Success(basicInfo))
        }.onFailure { e ->
            if (e is HttpException) {
                emit(ApiResult.Error(e, e.code()))
            } else {
                emit(ApiResult.Error(e, 0))
            }
        }
    }.onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    fun observeList() = flow {
        runCatching {
            val items = service.getItems()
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

    fun observeAll() = flow {
        runCatching {
            val data = service.getAll()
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
     * Emits the whole getPageDetails result as it is, not a count taken from it.
     */
    fun observeCount(pageId: Long) = flow {
        runCatching {
            val details = service.getPageDetails(pageId)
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
     * Unlike the flow functions, failures here are thrown to the caller rather than wrapped in
     * ApiResult. The call also runs in the caller's context, not on Dispatchers.IO.
     */
    suspend fun send(value: String) {
        service.send(value)
    }

    /**
     * isLink defaults to null and is passed to the service unchanged.
     */
    fun fetchRegistration(
        registrationId: String,
        isLink : Boolean? = null
    ) = flow {
        runCatching {
            val data = service.fetchRegistration(registrationId, isLink)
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
}
