package app.main

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards every emitted route string to the title state.
 */
internal class TitleSink(
    private val title: MutableState<String>
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        title.value = value
    }
}
