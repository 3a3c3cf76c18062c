/*
 * Emits every API result unchanged on selectedDateEvent, with no filtering by success or error.
 */
package app.activity

import kotlinx.coroutines.flow.FlowCollector
import network.ApiResult

class SearchResultForwarder(private val viewModel: ActivityDetailViewModel) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        this.forwardSearchResponse(value)
    }

    private suspend fun forwardSearchResponse(result: ApiResult<*>) {
        viewModel.selectedDateEvent.emit(result)
    }
}
