/*
 * Adapts an untyped flow of API results into a flow of classification lists. Each upstream value
 * is cast and mapped to exactly one list, so the output emits once per input.
 */
package app.accommodation.filter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationServiceDetailDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

/**
 * The flow is cold: each collect starts a fresh collection of the wrapped flow through a new
 * collector.
 */
class ClassificationsFlow(private val flow: Flow<Any>): Flow<List<*>> {
    override suspend fun collect(collector: FlowCollector<List<*>>) {
        flow.collect(ClassificationsFlowCollector(collector))
    }

    class ClassificationsFlowCollector(private val collector: FlowCollector<List<*>>): FlowCollector<Any> {
        override suspend fun emit(value: Any) {
            // A value that is not an ApiResult throws ClassCastException. A Success must wrap a
            // ResponseDTO whose data is an AccommodationServiceDetailDTO or null, and null data or
            // null classifications give an empty list.
            val apiResult = value as ApiResult<*>
            // Only a successful response carries classifications; everything else yields an empty list
            val classifications: List<*> =
                if (apiResult is ApiResult.Success) {
                    ((apiResult.value as ResponseDTO<*>).data as AccommodationServiceDetailDTO?)?.classifications ?: listOf()
                } else {
                    listOf()
                }
            collector.emit(classifications)
        }
    }
}
