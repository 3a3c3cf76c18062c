/*
 * Turns each upstream API result into a list of goods detail models for GoodsMapFlow's downstream
 * collector, using the view model's context when mapping.
 */
package accommodation.detail2

import app.goods.mapping.GoodsDetailMapper
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

/**
 * Collector for [GoodsMapFlow].
 *
 * Forwards mapped details to downstream collector.
 */
internal class GoodsMapCollector(
    private val collector: FlowCollector<List<Any?>>,
    private val viewModel: AccommodationDetailViewModel,
) : FlowCollector<ApiResult<ResponseDTO<List<GoodsDTO>>>> {

    /**
     * Maps goods to presentation models.
     */
    override suspend fun emit(value: ApiResult<ResponseDTO<List<GoodsDTO>>>) {
        // Any non-success result, or a success with null data, becomes an empty list, so the
        // downstream gets a list for every result.
        val items = (value as? ApiResult.Success2)
            ?.response
            ?.data
            ?.map { goods ->
                GoodsDetailMapper.toDetail(goods = goods, context = viewModel.context)
            }
            .orEmpty()
        collector.emit(items)
    }
}
