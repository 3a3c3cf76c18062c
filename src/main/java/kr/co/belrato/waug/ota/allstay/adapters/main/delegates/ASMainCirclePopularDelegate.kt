/*
 * Draws the round popular-area section by mapping each ASPopularAreaModel to a
 * CirclePopularAdapter item in a nested RecyclerView. Each holder is given a new
 * CirclePopularAdapter in onCreateViewHolder, and bind reads the adapter back from the holder's
 * recyclerView. Taps on an area go to onPopularItemClick.
 */
package kr.co.belrato.waug.ota.allstay.adapters.main.delegates

import adapter.CirclePopularAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateAsMainCirclePopularBinding
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainCirclePopularModel
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainModel
import kr.co.belrato.waug.model.allstay.popular.ASPopularAreaModel
import kr.co.belrato.waug.util.BindingViewHolder

class ASMainCirclePopularDelegate(
    private val onPopularItemClick: (ASPopularAreaModel) -> Unit,
) :
    AdapterDelegate<ArrayList<ASMainModel>>() {

    /**
     * One adapter per delegate, replaced on every onCreateViewHolder. Bind pushes data to the
     * adapter attached to the bound holder's own recyclerView. It is set only in onCreateViewHolder.
     */
    private lateinit var adapter : CirclePopularAdapter<ASPopularAreaModel>

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return DelegateAsMainCirclePopularBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).also {
            adapter = CirclePopularAdapter(onPopularItemClick)
            it.recyclerView.adapter = adapter
        }.let { BindingViewHolder(it) }
    }

    override fun isForViewType(items: ArrayList<ASMainModel>, position: Int): Boolean {
        // Only rows whose model is an ASMainCirclePopularModel come here, which makes the cast in
        // bind hold.
        return items[position] is ASMainCirclePopularModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ASMainModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Safe casts make bind a no-op for a holder or binding of another type.
        with(holder as? BindingViewHolder<*>?) {
            with(this?.binding as? DelegateAsMainCirclePopularBinding?) {
                if (this != null) {
                    // Generic type arguments are erased at runtime, so the cast can only check
                    // CirclePopularAdapter itself; the warning is suppressed for that reason.
                    @Suppress("UNCHECKED_CAST")
                    val adapter = recyclerView.adapter as CirclePopularAdapter<ASPopularAreaModel>
                    // The item is read at bindingAdapterPosition, the holder's position within
                    // this adapter; the position argument is not used.
                    with(items[holder.bindingAdapterPosition] as ASMainCirclePopularModel) {
                        // Each area becomes an Item of image URL, name and the area model itself,
                        // matching the adapter's ASPopularAreaModel type argument. Example: three
                        // areas give three items in the same order.
                        with(data.map {
                            CirclePopularAdapter.Item(
                                it.imageUrl,
                                it.name,
                                it
                            )
                        }) {
                            adapter.putItems(this)
                        }
                    }
                }
            }
        }
    }
}
