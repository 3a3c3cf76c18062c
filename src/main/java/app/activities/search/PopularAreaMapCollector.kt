package app.activities.search

import app.search3.PopularAreaMapper
import app.search3.SearchAreaViewData
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.main.popular.PopularAreaDTO
import kr.co.belrato.core.model.response.ResponseDTO
import network.ApiResult

private class PopularAreaMapCollector(
    private val collector: FlowCollector<List<SearchAreaViewData>?>
) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        // Each result emits exactly once. Failures and a null payload both become an empty list,
        // so null is never emitted downstream from here.
        val popularAreas = if (value is ApiResult.Success2<*>) {
            @Suppress("UNCHECKED_CAST")
            val list = (value.response as ResponseDTO<*>).data as List<PopularAreaDTO>?
            if (list != null) {
                list
                    .map { PopularAreaMapper.toInitPopularArea(it) }
            } else {
                emptyList()
            }
        } else {
            emptyList()
        }
        collector.emit(popularAreas)
    }
}
