/*
 * Feeds each check-out date from the view model's flow, null included, into the given Compose
 * state through DateFlowStateSetter; collectDates suspends while collecting.
 */
package app.accommodation.detail

import accommodation.detail2.AccommodationDetailViewModel
import androidx.compose.runtime.MutableState
import java.time.LocalDate

class DateFlowCollector(private val viewModel: AccommodationDetailViewModel, private val stateHolder: MutableState<LocalDate?>) {
    suspend fun collectDates() {
        viewModel.checkOutDateFlow.collect(DateFlowStateSetter(stateHolder))
    }
}
