package ui.banners.area

import kotlinx.coroutines.flow.FlowCollector

/**
 * VisibleBannersCollector
 *
 * This is a collector that updates the state of visible banners
 *
 * @param bannerSetChanged action called with every new set
 */
class VisibleBannersCollector(
    private val bannerSetChanged: (Set<Int>) -> Unit,
) : FlowCollector<Set<Int>> {
    /**
     * Each set replaces the previous one whole, with no merging.
     */
    override suspend fun emit(value: Set<Int>) {
        bannerSetChanged(value)
    }
}
