package ui.banners.area

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * VisibleBannerIndexMapper
 *
 * Filters the visible banners by item offset and size
 *
 * @param delegate receives the set of visible banner indices
 */
class VisibleBannerIndexMapper<T>(
    private val delegate: FlowCollector<Set<Int>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // keep only the items lying completely inside the viewport
        (value as LazyListLayoutInfo).let {
            val viewportWidth = it.viewportSize.width
            // Partly clipped items are left out. With a limit of 500, an item at offset 300 with
            // size 240 ends at 540 and is dropped. No visible items gives an empty set.
            it.visibleItemsInfo.filter { itemInfo ->
                itemInfo.offset >= 0 && itemInfo.offset + itemInfo.size <= viewportWidth
            }
        }.map { itemInfo ->
            itemInfo.index
        }.toSet().let {
            // Emits once per layout info, even if the set is unchanged.
            delegate.emit(it)
        }
    }
}
