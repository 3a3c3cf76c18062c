/*
 * Collector that ignores each Unit value and runs the stored action.
 */
package app.payment

import kotlinx.coroutines.flow.FlowCollector

class InvokeCollector(private val action: () -> Unit) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        action()
    }
}
