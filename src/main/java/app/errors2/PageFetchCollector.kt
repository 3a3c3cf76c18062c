package app.errors2

import kotlinx.coroutines.flow.FlowCollector
import model.ApiResult
import retrofit2.HttpException

class PageFetchCollector(
    private val repository: app.errors2.ChatRepository,
    private val query: String
) {
    /**
     * Emits Success2 with the fetched page for query, or one HttpError if the fetch throws.
     */
    suspend operator fun invoke(collector: FlowCollector<ApiResult<Any>>) {
        try {
            val result = repository.service.fetchPage(query)
            collector.emit(ApiResult.Success2(result2 = result))
        } catch (error: Throwable) {
            // For an HTTP failure, the exception itself becomes the error payload, alongside its
            // status code.
            if (error is HttpException) {
                collector.emit(ApiResult.HttpError(
                    error = error,
                    code = error.code()
                ))
            } else {
                // Non-HTTP throwables are still wrapped as HttpError, with code 0 marking the
                // missing status.
                collector.emit(ApiResult.HttpError(error, 0))
            }
        }
    }
}
