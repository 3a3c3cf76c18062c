/*
 * Collects the view model's booking events and, through FlagStateSetter, sets the given Boolean
 * state to true on each one.
 */
package app.accommodation.detail

import accommodation.detail2.AccommodationDetailViewModel
import androidx.compose.runtime.MutableState

class FlagCollector(private val viewModel: AccommodationDetailViewModel, private val stateHolder: MutableState<Boolean>) {
    suspend fun collectFlags() {
        viewModel.bookingEvents.collect(FlagStateSetter(stateHolder))
    }
}
