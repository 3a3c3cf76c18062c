/*
 * Exposes an upstream flow of nullable CollectionDTOs as a cold flow of names, mapping each item
 * through CollectionNameCollector.
 */
package app.collection2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.firebase.fireStore.collections.dto.CollectionDTO

class CollectionNameFlow(
    private val upstream: Flow<CollectionDTO?>
) : Flow<String> {
    /**
     * Every collect call subscribes to upstream again, and nothing is cached between collections.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(CollectionNameCollector(collector))
    }
}
