/*
 * Passes each emitted list of children unchanged to updateChildren with the state holder.
 */
package app.accommodation.detail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class ListFlowStateSetter(private val stateHolder: MutableState<List<Any?>>) : FlowCollector<List<Any?>> {
    override suspend fun emit(childList: List<Any?>) {
        updateChildren(stateHolder, childList)
    }
}
