/*
 * Flow collector that hands each emitted check-out date, possibly null, to updateCheckOutDate with
 * its state holder.
 */
package app.accommodation.detail

import androidx.compose.runtime.MutableState
import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector

class DateFlowStateSetter(private val stateHolder: MutableState<LocalDate?>) : FlowCollector<LocalDate?> {
    override suspend fun emit(date: LocalDate?) {
        updateCheckOutDate(stateHolder, date)
    }
}
