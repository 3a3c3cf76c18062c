/*
 * Collector that hands each emitted string, unchanged, to writeMessageValue with the held state.
 */
package app.payment

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class TextToStateAltCollector(private val state: MutableState<String>) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        writeMessageValue(state,  value)
    }
}
