package app.activities.search

import androidx.paging.Pager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private class EmitAllLambda : suspend (FlowCollector<Any?>, Pager<*, *>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, pager: Pager<*, *>) {
        // Forwards every value from pager.flow until that flow completes.
        collector.emitAll(pager.flow)
    }
}
