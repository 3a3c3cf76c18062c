/*
 * Renders each ASMainRecentModel entry of the main list as a row that holds its own nested
 * RecyclerView. onCreateViewHolder inflates the binding and attaches one
 * ASMainRecentItemListAdapter per holder, and onBindViewHolder then gives the model's data to that
 * adapter through putItems. When the nested adapter's callback runs and the adapter reports zero
 * items, removedAll is called so the owner of the main list can react.
 */
package kr.co.belrato.waug.ota.allstay.adapters.main.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import adapters.ASMainRecentItemListAdapter
import kr.co.belrato.waug.model.allstay.ASRequiredFilterModel
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainModel
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainRecentModel
import kr.co.belrato.waug.util.BindingViewHolder
import n9.DelegateAsMainRecentBinding

class ASMainRecentDelegate(
    private val activity: Activity,
    private val onClickRecentItem: (ASRequiredFilterModel) -> Unit,
    private val removedAll: () -> Unit
) : AdapterDelegate<ArrayList<ASMainModel>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val viewBinding = DelegateAsMainRecentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The trailing lambda looks the adapter up from the RecyclerView when it runs, because the
        // adapter being built here cannot be referenced inside its own constructor call.
        viewBinding.recyclerView.adapter = ASMainRecentItemListAdapter(activity, onClickRecentItem) {
            val adapter = viewBinding.recyclerView.adapter as ASMainRecentItemListAdapter
            if(adapter.itemCount == 0) {
                removedAll()
            }
        }

        return BindingViewHolder(viewBinding)
    }

    /**
     * This delegate only claims positions holding ASMainRecentModel, which is what lets the cast
     * in onBindViewHolder succeed.
     */
    override fun isForViewType(items: ArrayList<ASMainModel>, position: Int) = items[position] is ASMainRecentModel

    override fun onBindViewHolder(items: ArrayList<ASMainModel>, position: Int, viewHolder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // Holders of any other type or binding are ignored and left unchanged.
        if(viewHolder !is BindingViewHolder<*>)
            return
        if(viewHolder.binding !is DelegateAsMainRecentBinding)
            return

        val model = items[viewHolder.adapterPosition] as ASMainRecentModel
        (viewHolder.binding.recyclerView.adapter as ASMainRecentItemListAdapter).putItems(model.data)
    }
}
