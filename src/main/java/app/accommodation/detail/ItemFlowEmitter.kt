/*
 * On every emission, takes the tracker from the SchemaRegistry singleton and passes it the
 * accommodation data along with the stored context.
 */
package app.accommodation.detail

import android.content.Context
import app.tracking.AccommodationTracker
import app.codec.registry.SchemaRegistry
import kotlinx.coroutines.flow.FlowCollector

class ItemFlowEmitter(private val context: Context) : FlowCollector<AccommodationTracker.AccommodationData> {
    override suspend fun emit(data: AccommodationTracker.AccommodationData) {
        SchemaRegistry.getInstance().getTracker().track(context, data)
    }
}
