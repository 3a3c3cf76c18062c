/*
 * Exposes an ApiResult flow as a flow of nullable CommentsDetailDTO, mapping each result to its
 * DTO or to null.
 */
package accommodation.detail2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.comments.details.CommentsDetailDTO
import result.ApiResult

class CommentsDetailFlow(
    private val upstream: Flow<ApiResult<*>>
) : Flow<CommentsDetailDTO?> {
    override suspend fun collect(collector: FlowCollector<CommentsDetailDTO?>) {
        // Each collection wraps the caller's collector in a fresh CommentsDetailCollector, so no
        // state is shared between collectors.
        upstream.collect(CommentsDetailCollector(collector))
    }
}
