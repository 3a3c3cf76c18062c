/*
 * Handles one error event by showing its message unless it is blank after trimming, then always
 * calls onDone, so every error reaches the completion callback.
 */
package syberel

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO

class ErrorDtoCollector(
    private val showMessage: (String) -> Unit,
    private val onDone: () -> Unit,
) : FlowCollector<ErrorResponseDTO<*>> {
    override suspend fun emit(value: ErrorResponseDTO<*>) {
        val dto = value

        if (dto.message.trim().isNotEmpty()) {
            showMessage(dto.message)
        }

        onDone()
    }
}
