package scroll

import androidx.recyclerview.widget.RecyclerView

/**
 * Reports every vertical scroll step of a goods list to [onScrolled] (positive dy is downward),
 * and calls [onScrolledToEnd] when a downward scroll reaches the bottom of the list. The caller
 * guards against duplicate page requests.
 */
class GoodsScrollListener(
    onScrolledToEnd: () -> Unit,
    onScrolled: (dy: Int) -> Unit,
) : RecyclerView.OnScrollListener() {

    private val scrolledToEnd = onScrolledToEnd
    private val scrolled = onScrolled

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        scrolled(dy)
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            scrolledToEnd()
        }
    }
}
