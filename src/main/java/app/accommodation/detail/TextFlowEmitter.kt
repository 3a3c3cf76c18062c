/*
 * A message goes to onMessageSent only when it is non-empty, but onErrorCleared runs every time;
 * for example, an empty string calls only onErrorCleared.
 */
package app.accommodation.detail

import kotlinx.coroutines.flow.FlowCollector

class TextFlowEmitter(
    private val onMessageSent: (String) -> Unit,
    private val onErrorCleared: () -> Unit
) : FlowCollector<String> {
    override suspend fun emit(message: String) {
        if (message.isNotEmpty()) {
            onMessageSent(message)
        }
        onErrorCleared()
    }
}
