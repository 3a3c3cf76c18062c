/*
 * Every emission sets the flag to true through setFlagValue, and this collector never writes
 * false.
 */
package app.accommodation.detail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class FlagStateSetter(private val stateHolder: MutableState<Boolean>) : FlowCollector<Unit> {
    override suspend fun emit(ignored: Unit) {
        setFlagValue(stateHolder, true)
    }
}
