/*
 * Maps each emitted list to true when it has an element, so null and empty lists both emit false.
 */
package app.activities.search

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyListCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<List<*>?> {
    override suspend fun emit(value: List<*>?) {
        downstream.emit(value.isNullOrEmpty().not())
    }
}
