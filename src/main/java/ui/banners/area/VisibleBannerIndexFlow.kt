package ui.banners.area

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * VisibleBannerIndexFlow
 *
 * Maps each layout info to the set of indices of fully visible banners
 *
 * @param source layout info of the banner list
 */
class VisibleBannerIndexFlow(
    private val source: Flow<LazyListLayoutInfo>,
) : Flow<Set<Int>> {
    /**
     * Cold flow: every collect starts a new collection of source, and nothing is buffered.
     */
    override suspend fun collect(collector: FlowCollector<Set<Int>>) {
        source.collect(VisibleBannerIndexMapper(collector))
    }
}
