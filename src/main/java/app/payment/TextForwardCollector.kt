/*
 * Collector that calls the action with its fixed target first and each emitted string second.
 */
package app.payment

import forward.ForwardTarget
import kotlinx.coroutines.flow.FlowCollector

class TextForwardCollector(
    private val action: (ForwardTarget, String) -> Unit,
    private val target: ForwardTarget
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        action(target, value)
    }
}
