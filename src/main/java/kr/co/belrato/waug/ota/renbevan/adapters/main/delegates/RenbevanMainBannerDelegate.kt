/*
 * Renders a BannerItem row as a nested RecyclerView whose BannerListAdapter is made once per view
 * holder and refilled on each bind. Coupon and banner clicks pass straight through to the
 * constructor callbacks.
 */
package kr.co.belrato.waug.ota.renbevan.adapters.main.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import viewholder.BindingViewHolder

import databinding.DelegateAsMainBannerBinding

import mainmodels.BannerItem

import listitem.ListItem

import kr.co.belrato.waug.adapter.BannerListAdapter

class RenbevanMainBannerDelegate(
    private val onCouponDownload: (content: String) -> Unit,
    private val onClickBanner: (title: String, eventId: String) -> Unit,
): AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BindingViewHolder<DelegateAsMainBannerBinding>(
        DelegateAsMainBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ).apply {
        // Creating the inner adapter here rather than in bind lets recycled holders reuse it, and
        // onBindViewHolder relies on this when it casts the adapter back.
        binding.recyclerView.run {
            adapter = BannerListAdapter(
                this,
                false,
                onCouponDownload,
                onClickBanner
            )
        }
    }

    override fun isForViewType(items: ArrayList<ListItem>, position: Int) =
        items[position] is BannerItem

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = (holder as? BindingViewHolder<*>)?.binding.let l@{
        // Skips a holder whose binding is of another type, without an error.
        if (it !is DelegateAsMainBannerBinding) return@l
        (items[holder.bindingAdapterPosition] as BannerItem).run {
            it.recyclerView.let r@{ v ->
                if (this.banners.isEmpty()) {
                    // Empty banners hide the strip and skip putItems, so the inner adapter keeps
                    // whatever it held before.
                    v.visibility = View.GONE
                    return@r
                } else {
                    v.visibility = View.VISIBLE
                    (v.adapter as BannerListAdapter).putItems(this.banners)
                }
            }
        }
    }
}
