package tablinkers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout

/**
 * Keeps the tabs of [tabLayout] and the pages of a sideways [recyclerView] in step: tab i stands
 * for page [pages]`[i]`. Selecting a tab scrolls to its page (smoothly when [smoothScroll]); when a
 * scroll settles, the tab of the page in view is selected. Attaching again replaces the listeners
 * of an earlier attach.
 */
class TabPagerLinker(
    private val recyclerView: RecyclerView,
    private val tabLayout: TabLayout,
    private val pages: List<Int>,
    private val smoothScroll: Boolean,
) {
    // Set while the tab is being changed from a scroll, so that change does not scroll again.
    private var isSyncingFromScroll = false

    fun attach() {
        tabLayout.clearOnTabSelectedListeners()
        recyclerView.clearOnScrollListeners()

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (isSyncingFromScroll) return
                val page = pages.getOrNull(tab.position) ?: return
                if (smoothScroll) recyclerView.smoothScrollToPosition(page) else recyclerView.scrollToPosition(page)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val page = layoutManager.findFirstCompletelyVisibleItemPosition()
                    .takeIf { it != RecyclerView.NO_POSITION }
                    ?: layoutManager.findFirstVisibleItemPosition()
                val tabIndex = pages.indexOf(page)
                if (tabIndex < 0 || tabIndex == tabLayout.selectedTabPosition) return
                isSyncingFromScroll = true
                tabLayout.getTabAt(tabIndex)?.select()
                isSyncingFromScroll = false
            }
        })
    }
}
