/*
 * Feeds the view model's check-in date flow into a Compose state through DateStateSetter;
 * collectDates suspends for as long as collection lasts.
 */
package app.accommodation.detail

import accommodation.detail2.AccommodationDetailViewModel
import androidx.compose.runtime.MutableState
import java.time.LocalDate

class DatesStateCollector(private val viewModel: AccommodationDetailViewModel, private val stateHolder: MutableState<LocalDate?>) {
    suspend fun collectDates() {
        viewModel.checkInDateFlow.collect(DateStateSetter(stateHolder))
    }
}
