/*
 * Shows popular areas in a nested list backed by WausMainPopularItemListAdapter. The adapter is
 * made once per holder with the click callback, and each bind passes the matching model's areas to
 * it without conversion.
 */
package kr.co.belrato.waug.ota.waus.adapters.main.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.databinding.DelegateAsMainPopularBinding
import kr.co.belrato.waug.model.waus.WAreaModel
import kr.co.belrato.waug.model.waus.delegates.main.WausMainModel
import kr.co.belrato.waug.model.waus.delegates.main.WausMainPopularModel
import kr.co.belrato.waug.ota.waus.adapters.main.WausMainPopularItemListAdapter
import kr.co.belrato.waug.util.BindingViewHolder

class WausMainPopularDelegate(private val onPopularItemClick: (WAreaModel) -> Unit)
    : AdapterDelegate<ArrayList<WausMainModel>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateAsMainPopularBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Attaching the adapter at creation lets every later bind cast it back and reuse it,
        // instead of allocating one per bind.
        binding.recyclerView.adapter = WausMainPopularItemListAdapter(onPopularItemClick)
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<WausMainModel>, position: Int): Boolean {
        // Only WausMainPopularModel positions are claimed, so the cast in onBindViewHolder holds.
        return items[position] is WausMainPopularModel
    }

    override fun onBindViewHolder(items: ArrayList<WausMainModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is DelegateAsMainPopularBinding) {
                // The item is read at the holder's adapter position, and its areas go to the
                // existing adapter of this holder.
                val item = items[holder.adapterPosition] as WausMainPopularModel
                (binding.recyclerView.adapter as WausMainPopularItemListAdapter).putItems(item.areas)
            }
        }
    }
}
