/*
 * Collects the view model's room-selected events and sends each one to tracking through
 * ItemFlowEmitter, using the given context.
 */
package app.accommodation.detail

import accommodation.detail2.AccommodationDetailViewModel
import android.content.Context

class ItemFlowCollector(private val viewModel: AccommodationDetailViewModel, private val context: Context) {
    suspend fun collectItems() {
        viewModel.roomSelectedEvents.collect(ItemFlowEmitter(context))
    }
}
