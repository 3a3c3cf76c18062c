/*
 * Maps each API result from the source to its points-balance payload, emitting null whenever the
 * result is not a success.
 */
package app.orderpay

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.members.points.MemberPointsBalanceDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

class MemberPointsFlow(
    private val source: Flow<ApiResult<ResponseDTO<MemberPointsBalanceDTO>>>
) : Flow<MemberPointsBalanceDTO?> {
    override suspend fun collect(collector: FlowCollector<MemberPointsBalanceDTO?>) {
        // Failures are emitted as null rather than skipped, which lets the summary treat the
        // balance as zero points.
        source.collect { result ->
            collector.emit(
                if (result is ApiResult.Success)
                    result.response.data
                else
                    null
            )
        }
    }
}
