/*
 * Draws the popular-area section by giving an ASMainPopularModel's data to an
 * ASMainPopularItemListAdapter inside a nested RecyclerView. The adapter is attached once per
 * holder when it is created, and bind only pushes new data to it.
 */
package kr.co.belrato.waug.ota.allstay.adapters.main.delegates

import allstay.ASMainPopularItemListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateAsMainPopularBinding
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainModel
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainPopularModel
import kr.co.belrato.waug.model.allstay.popular.ASPopularAreaModel
import kr.co.belrato.waug.util.BindingViewHolder

class ASMainPopularDelegate(
    private val onPopularItemClick: (ASPopularAreaModel) -> Unit
) :
    AdapterDelegate<ArrayList<ASMainModel>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return DelegateAsMainPopularBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .also {
                // Taps on the nested list's items are sent to onPopularItemClick, the same
                // callback that the round popular section uses.
                it.recyclerView.adapter = ASMainPopularItemListAdapter(onPopularItemClick)
            }.let { BindingViewHolder(it) }
    }

    override fun isForViewType(items: ArrayList<ASMainModel>, position: Int): Boolean {
        // Only ASMainPopularModel rows are claimed, so the hard cast in bind holds.
        return items[position] is ASMainPopularModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ASMainModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Safe casts skip the bind when the holder or its binding is of another type.
        with(holder as? BindingViewHolder<*>?) {
            with(this?.binding as? DelegateAsMainPopularBinding?) {
                // The model is read at bindingAdapterPosition, and the adapter cast relies on the
                // adapter that onCreateViewHolder attached.
                this?.let { binding ->
                    with(items[holder.bindingAdapterPosition] as ASMainPopularModel) {
                        (binding.recyclerView.adapter as ASMainPopularItemListAdapter).putItems(data)
                    }
                }
            }
        }
    }
}
