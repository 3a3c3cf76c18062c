/*
 * Collector that hands the message of every ErrorResponseDTO it receives to writeCodeValue with
 * the held state, whatever the DTO's payload type is.
 */
package app.payment

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO

class ErrorMessageCollector(private val state: MutableState<String>) :
    FlowCollector<ErrorResponseDTO<*>> {
    override suspend fun emit(value: ErrorResponseDTO<*>) {
        writeCodeValue(state,  value.message)
    }
}
