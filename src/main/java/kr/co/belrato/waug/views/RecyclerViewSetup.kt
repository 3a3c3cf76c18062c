package kr.co.belrato.waug.views

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Setup shared by the older sideways rows (areas, themes, magazines, goods): [setup] lays a list
 * out horizontally, unless it has a layout manager already, and snaps it card by card; [attach]
 * only adds the snapping.
 */
class RecyclerViewSetup {

    fun setup(recyclerView: RecyclerView) {
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        }
        attach(recyclerView)
    }

    fun attach(recyclerView: RecyclerView) {
        // a list can hold only one snap helper
        if (recyclerView.onFlingListener == null) {
            GoodsSnapHelper().attachToRecyclerView(recyclerView)
        }
    }
}
