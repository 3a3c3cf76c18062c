package decorations

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kr.co.belrato.core.common.utils.getDpToPixel

/**
 * Spacing of a horizontal row of goods cards: the screen margin before the first card and after
 * the last one, and a smaller gap between two cards.
 */
class GoodsItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val edge = getDpToPixel(20f)
    private val gap = getDpToPixel(8f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val index = parent.getChildAdapterPosition(view)
        if (index == RecyclerView.NO_POSITION) return
        outRect.left = if (index == 0) edge else gap / 2
        outRect.right = if (index == state.itemCount - 1) edge else gap / 2
    }
}
