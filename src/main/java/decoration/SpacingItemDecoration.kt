package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [spacing] pixels between the items of a list, none after the last one: below each item
 * when [orientation] is [VERTICAL], after each item when it is [HORIZONTAL].
 * A filter set with [setFilter] can set an item's offsets itself: when it returns true for an
 * index, the offsets it wrote are kept and the spacing is not applied to that item.
 */
class SpacingItemDecoration(
    private val spacing: Int,
    private val orientation: Int = VERTICAL,
) : RecyclerView.ItemDecoration() {

    private var filter: ((outRect: Rect, index: Int) -> Boolean)? = null

    fun setFilter(filter: (outRect: Rect, index: Int) -> Boolean) {
        this.filter = filter
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val index = parent.getChildAdapterPosition(view)
        if (index == RecyclerView.NO_POSITION) return
        if (filter?.invoke(outRect, index) == true) return

        val isLast = index == state.itemCount - 1
        val space = if (isLast) 0 else spacing
        if (orientation == HORIZONTAL) {
            outRect.right = space
        } else {
            outRect.bottom = space
        }
    }

    companion object {
        const val VERTICAL = 0
        const val HORIZONTAL = 1
    }
}
