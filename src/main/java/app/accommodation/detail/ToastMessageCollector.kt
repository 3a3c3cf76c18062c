/*
 * Collects the view model's favorite events and, through ToastMessageEmitter, sends a fixed
 * string-resource message to onMessageSent for each one.
 */
package app.accommodation.detail

import accommodation.detail2.AccommodationDetailViewModel
import android.content.Context

class ToastMessageCollector(
    private val viewModel: AccommodationDetailViewModel,
    private val onMessageSent: (String) -> Unit,
    private val context: Context
) {
    suspend fun collectToasts() {
        viewModel.favoriteEvents.collect(ToastMessageEmitter(onMessageSent, context))
    }
}
