/*
 * Adapts an API result flow into a flow of mapped goods lists; nothing runs until collect is
 * called, and each collection makes a new GoodsMapCollector and re-collects the upstream.
 */
package accommodation.detail2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

/**
 * Flow wrapper for [GoodsMapCollector].
 */
internal class GoodsMapFlow(
    private val upstream: Flow<ApiResult<ResponseDTO<List<GoodsDTO>>>>,
    private val viewModel: AccommodationDetailViewModel,
) : Flow<List<Any?>> {

    override suspend fun collect(collector: FlowCollector<List<Any?>>) {
        upstream.collect(GoodsMapCollector(collector, viewModel))
    }
}
