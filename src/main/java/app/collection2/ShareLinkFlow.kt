/*
 * Wraps a string flow so that, when collected, each value becomes a nullable share link through
 * ShareLinkCollector.
 */
package app.collection2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShareLinkFlow(
    private val upstream: Flow<String>,
    private val viewModel: CollectionViewModel
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Links are created one at a time, with one repository call per upstream value.
        upstream.collect(ShareLinkCollector(collector, viewModel))
    }
}
