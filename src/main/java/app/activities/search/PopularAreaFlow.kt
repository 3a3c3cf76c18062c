/*
 * Cold flow adapter: each collection collects the source afresh and maps every API result through
 * PopularAreaMapCollector into a popular-area list.
 */
package app.activities.search

import app.search3.SearchState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

private class PopularAreaFlow(
    private val source: Flow<ApiResult<*>>
) : Flow<List<SearchState.InitScreen.Area>?> {
    override suspend fun collect(collector: FlowCollector<List<SearchState.InitScreen.Area>?>) {
        source.collect(PopularAreaMapCollector(collector))
    }
}
