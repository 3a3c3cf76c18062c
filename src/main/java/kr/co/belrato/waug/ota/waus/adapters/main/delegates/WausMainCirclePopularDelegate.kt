/*
 * Shows popular areas as a row of circular items. onCreateViewHolder gives each holder its own
 * CirclePopularAdapter wired to onPopularItemClick. onBindViewHolder converts the bound model's
 * areas into adapter items, reaching the adapter through the holder's own list rather than the
 * shared field.
 */
package kr.co.belrato.waug.ota.waus.adapters.main.delegates

import adapter.CirclePopularAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.databinding.DelegateAsMainCirclePopularBinding
import kr.co.belrato.waug.model.waus.WAreaModel
import kr.co.belrato.waug.model.waus.delegates.main.WausMainCirclePopularModel
import kr.co.belrato.waug.model.waus.delegates.main.WausMainModel
import kr.co.belrato.waug.util.BindingViewHolder

class WausMainCirclePopularDelegate(private val onPopularItemClick: (WAreaModel) -> Unit)
    : AdapterDelegate<ArrayList<WausMainModel>>() {

    /**
     * Held by the delegate, not the holder. Each onCreateViewHolder replaces it, and
     * onBindViewHolder fills the adapter attached to the bound holder's list.
     */
    private lateinit var adapter: CirclePopularAdapter<WAreaModel>

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding =
            DelegateAsMainCirclePopularBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        adapter = CirclePopularAdapter(onPopularItemClick)
        binding.recyclerView.adapter = adapter
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<WausMainModel>, position: Int): Boolean {
        // Only WausMainCirclePopularModel positions are claimed, which keeps the cast below valid.
        return items[position] is WausMainCirclePopularModel
    }

    override fun onBindViewHolder(items: ArrayList<WausMainModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is DelegateAsMainCirclePopularBinding) {
                val data = items[holder.adapterPosition] as WausMainCirclePopularModel
                // The cast is unchecked because generics are erased at runtime, so only the raw
                // CirclePopularAdapter type is checked. The WAreaModel argument relies on
                // onCreateViewHolder having built the adapter with that type.
                @Suppress("UNCHECKED_CAST")
                val adapter = binding.recyclerView.adapter as CirclePopularAdapter<WAreaModel>
                // Each area maps one to one: titleImgMo becomes the image, title the description,
                // and the area itself the value. An empty areas list yields an empty item list.
                adapter.putItems(data.areas.map { area ->
                    CirclePopularAdapter.Item(img = area.titleImgMo, desc = area.title, value = area)
                })
            }
        }
    }
}
