package app.activities.search

import app.search3.SearchAreaViewData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import network.ApiResult

private class PopularAreaFlow(
    private val source: Flow<ApiResult<*>>
) : Flow<List<SearchAreaViewData>?> {
    override suspend fun collect(collector: FlowCollector<List<SearchAreaViewData>?>) {
        // Each collect re-collects source. Every result, failures included, becomes one list
        // emission.
        source.collect(PopularAreaMapCollector(collector))
    }
}
