/*
 * Copies each error response's message into the shared error state that drives the screen's error
 * dialog.
 */
package signin

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO

internal class ErrorMessageCollector(
    private val errorXToken: MutableState<String?>,
) : FlowCollector<ErrorResponseDTO<*>> {
    override suspend fun emit(value: ErrorResponseDTO<*>) {
        val message = value.message.trim()
        // Blank or whitespace-only messages leave the state unchanged, so any earlier message
        // stays.
        if (message.length > 0) {
            errorXToken.value = message
        }
    }
}
