package kr.co.belrato.waug.bases

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the older sideways lists: lays [recyclerView] out horizontally (unless it already has a
 * layout manager) and holds the rows, which putItems replaces as a whole.
 */
abstract class BaseListAdapter2(recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<Any>()

    init {
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        }
    }

    fun putItems(items: List<Any>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /** The row of [items] shown at adapter [position]. */
    fun getItemPosition(position: Int): Int = position
}
