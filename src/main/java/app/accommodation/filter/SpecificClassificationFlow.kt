/*
 * Turns a flow of search-tag lists into a flow of Boolean flags, one per list, telling whether any
 * tag is outside the All and Classification types.
 */
package app.accommodation.filter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import search.SearchTag

class SpecificClassificationFlow(private val flow: Flow<Any>): Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(SpecificClassificationFlowCollector(collector))
    }

    class SpecificClassificationFlowCollector(private val collector: FlowCollector<Any>): FlowCollector<Any> {
        override suspend fun emit(value: Any) {
            // Emits true when any tag is neither "All" nor a classification tag
            val list = (value as List<SearchTag>).filter {
                it.tagType != (SearchTag.SearchTagType.All) &&
                it.tagType != SearchTag.SearchTagType.Classification
            }
            // An empty list, or one holding only All and Classification tags, emits false.
            collector.emit(list.isNotEmpty())
        }
    }
}
