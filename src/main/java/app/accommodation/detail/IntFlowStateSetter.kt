/*
 * Passes each emitted count unchanged to setRoomCount together with the int state holder.
 */
package app.accommodation.detail

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

class IntFlowStateSetter(private val stateHolder: MutableIntState) : FlowCollector<Int> {
    override suspend fun emit(count: Int) {
        setRoomCount(stateHolder, count)
    }
}
