/*
 * Forwards each incoming CollectionDTO downstream as its name string, so one name is emitted per
 * DTO.
 */
package app.collection2

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.firebase.fireStore.collections.dto.CollectionDTO

class CollectionNameCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<CollectionDTO?> {
    override suspend fun emit(value: CollectionDTO?) {
        // A null DTO emits an empty string instead of skipping the emission.
        val result = (value?.name ?: "")
        collector.emit(result)
    }
}
