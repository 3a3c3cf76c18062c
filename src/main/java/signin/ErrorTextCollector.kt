/*
 * Writes each emitted string, unchecked, into the shared error state, replacing any message
 * already there.
 */
package signin

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class ErrorTextCollector(
    private val errorXToken: MutableState<String?>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        errorXToken.value = value
    }
}
