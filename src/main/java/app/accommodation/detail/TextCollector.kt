/*
 * Forwards every string the flow emits to the callback, unchanged and in order.
 */
package app.accommodation.detail

import kotlinx.coroutines.flow.FlowCollector

internal class TextCollector(private val callback: (String) -> Unit) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        callback.invoke(value)
    }
}
