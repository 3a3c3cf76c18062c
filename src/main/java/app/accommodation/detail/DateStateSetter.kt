/*
 * Flow collector that hands each emitted check-in date, possibly null, to updateCheckInDate with
 * its state holder.
 */
package app.accommodation.detail

import androidx.compose.runtime.MutableState
import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector

class DateStateSetter(private val stateHolder: MutableState<LocalDate?>) : FlowCollector<LocalDate?> {
    override suspend fun emit(date: LocalDate?) {
        updateCheckInDate(stateHolder, date)
    }
}
