/*
 * Draws a banner section by filling a nested RecyclerView with the ASMainBannerModel's data. Each
 * holder gets its own BannerListAdapter when it is created, and bind passes the data to that
 * adapter.
 */
package kr.co.belrato.waug.ota.allstay.adapters.main.delegates

import kr.co.belrato.waug.adapter.BannerListAdapter
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateAsMainBannerBinding
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainBannerModel
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainModel
import kr.co.belrato.waug.util.BindingViewHolder

class ASMainBannerDelegate(
    private val activity: Activity,
    private val onCouponDownload: (String) -> Unit
) :
    AdapterDelegate<ArrayList<ASMainModel>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return DelegateAsMainBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .also {
                // The coupon callback is handed down to the nested adapter, so coupon taps inside
                // a banner reach ASMainListAdapter's caller.
                it.recyclerView.adapter = BannerListAdapter(activity, it.recyclerView, false, onCouponDownload) { }
            }
            .let { BindingViewHolder(it) }
    }

    override fun isForViewType(items: ArrayList<ASMainModel>, position: Int): Boolean {
        // The outer adapter calls this for each position, and the hard cast in bind relies on it.
        return items[position] is ASMainBannerModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ASMainModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Safe casts make bind do nothing if the holder or binding is of another type.
        with(holder as? BindingViewHolder<*>?) {
            with(this?.binding as? DelegateAsMainBannerBinding?) {
                this?.let { binding ->
                    with(items[holder.bindingAdapterPosition] as ASMainBannerModel) {
                        with(binding.recyclerView) {
                            // Holders are recycled, so visibility is set in both branches;
                            // otherwise a row hidden for empty data would stay hidden.
                            when (data.isEmpty()) {
                                true -> visibility = View.GONE
                                false -> {
                                    visibility = View.VISIBLE
                                    (binding.recyclerView.adapter as BannerListAdapter).putItems(data)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
