/*
 * Turns each ApiResult from an upstream flow into a nullable CommentsDetailDTO and passes it to
 * the wrapped collector.
 */
package accommodation.detail2

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.comments.details.CommentsDetailDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

/**
 * Emits the response's comment details on success, otherwise null.
 */
class CommentsDetailCollector(
    private val collector: FlowCollector<CommentsDetailDTO?>
) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        // A Success is expected to carry a ResponseDTO whose data is a CommentsDetailDTO or null,
        // and the casts rely on that.
        val dto = if (value is ApiResult.Success) {
            (value.data as ResponseDTO<*>).data as CommentsDetailDTO?
        } else {
            null
        }

        // One value goes downstream for every upstream value, so failures still arrive as null
        // rather than being dropped.
        collector.emit(dto)
    }
}
