package app.activities.search

import androidx.paging.Pager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private class EmitAllLambda : suspend (FlowCollector<Any?>, Pager<*, *>) -> Unit {
    override suspend fun invoke(p1: FlowCollector<Any?>, p2: Pager<*, *>) {
        // Forwards every value from p2.flow until that flow completes.
        p1.emitAll(p2.flow)
    }
}
