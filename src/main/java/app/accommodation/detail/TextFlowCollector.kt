/*
 * Collects the view model's detail-load events and routes each message through TextFlowEmitter to
 * the send and error-clear callbacks.
 */
package app.accommodation.detail

import accommodation.detail2.AccommodationDetailViewModel

class TextFlowCollector(
    private val viewModel: AccommodationDetailViewModel,
    private val onMessageSent: (String) -> Unit,
    private val onErrorCleared: () -> Unit
) {
    suspend fun collectTexts() {
        viewModel.detailLoadEvents.collect(TextFlowEmitter(onMessageSent, onErrorCleared))
    }
}
