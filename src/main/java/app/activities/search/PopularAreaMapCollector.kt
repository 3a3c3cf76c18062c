/*
 * Maps each API result to a list of initial-screen popular areas and forwards it downstream,
 * emitting exactly once per result and never null.
 */
package app.activities.search

import app.search3.toInitPopularArea
import app.search3.SearchState
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.main.popular.PopularAreaDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

internal class PopularAreaMapCollector(
    private val collector: FlowCollector<List<SearchState.InitScreen.Area>?>
) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        // A non-success result and a success with null data both become an empty list, so
        // consumers cannot tell failure from no data.
        val popularAreas = if (value is ApiResult.Success2<*>) {
            // The element type is not checked here; a wrong element type fails only when the map
            // reads that element.
            @Suppress("UNCHECKED_CAST")
            val list = (value.response as ResponseDTO<*>).data as List<PopularAreaDTO>?
            if (list != null) {
                list
                    .map { it.toInitPopularArea() }
            } else {
                emptyList()
            }
        } else {
            emptyList()
        }
        collector.emit(popularAreas)
    }
}
