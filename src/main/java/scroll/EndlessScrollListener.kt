package scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Calls [onLoadMore] while the list scrolls forward and its last visible item comes within
 * five items of the end. The caller guards against duplicate loads.
 */
class EndlessScrollListener(
    private val onLoadMore: () -> Unit
) : RecyclerView.OnScrollListener() {

    private val threshold = 5

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dx <= 0 && dy <= 0) return
        val layoutManager = recyclerView.layoutManager ?: return
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) return
        val lastVisible = when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> layoutManager.findLastVisibleItemPositions(null).maxOrNull() ?: RecyclerView.NO_POSITION
            else -> if (recyclerView.canScrollVertically(1)) RecyclerView.NO_POSITION else itemCount - 1
        }
        if (lastVisible != RecyclerView.NO_POSITION && lastVisible >= itemCount - 1 - threshold) onLoadMore()
    }
}
