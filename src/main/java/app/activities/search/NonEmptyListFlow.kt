/*
 * Turns a flow of nullable lists into a flow of booleans through NonEmptyListCollector, with one
 * value per upstream list.
 */
package app.activities.search

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyListFlow(private val upstream: Flow<List<*>?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(NonEmptyListCollector(collector))
    }
}
