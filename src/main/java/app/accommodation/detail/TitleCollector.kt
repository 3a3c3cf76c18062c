/*
 * Passes each emitted string straight to the callback; emit returns when the callback does.
 */
package app.accommodation.detail

import kotlinx.coroutines.flow.FlowCollector

internal class TitleCollector(private val callback: (String) -> Unit) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        callback.invoke(value)
    }
}
