/*
 * Binds the banner row of the rental car main list. Each view holder gets its own
 * BannerListAdapter at inflate time, wired to the coupon-download and banner-click callbacks. Each
 * bind then feeds the model's banners into that nested adapter. An empty banner list hides the
 * nested RecyclerView instead of updating it.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.main.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import mainmodels.RentalCarListItem
import mainmodels.RentalCarMainBannerModel
import databinding.DelegateAsMainBannerBinding
import kr.co.belrato.waug.adapter.BannerListAdapter

class RentalCarMainBannerDelegate(
    private val onCouponDownload: (String) -> Unit,
    private val onClickBanner: (String, String?) -> Unit
) : AdapterDelegate<ArrayList<RentalCarListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(
            DelegateAsMainBannerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).apply {
                // The nested adapter is created once per holder and reused across binds; the cast
                // in onBindViewHolder depends on this assignment.
                recyclerView.adapter = BannerListAdapter(recyclerView, false, onCouponDownload, onClickBanner)
            })

    override fun isForViewType(
        items: ArrayList<RentalCarListItem>,
        position: Int
    ): Boolean =
        items[position] is RentalCarMainBannerModel

    override fun onBindViewHolder(
        items: ArrayList<RentalCarListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        when (holder) {
            is BindingViewHolder<*> -> {
                when (val binding = holder.binding) {
                    is DelegateAsMainBannerBinding -> {
                        // The model is read at bindingAdapterPosition, and the cast fails if that
                        // index holds a different item type.
                        val model = items[holder.bindingAdapterPosition] as RentalCarMainBannerModel
                        binding.recyclerView.run {
                            // With no banners, putItems is skipped. A recycled holder keeps its
                            // previous banners in the nested adapter, but they stay hidden while
                            // the view is GONE.
                            if (model.banners.isEmpty()) {
                                visibility = View.GONE
                            } else {
                                visibility = View.VISIBLE
                                (adapter as BannerListAdapter).putItems(model.banners)
                            }
                        }
                    }
                }
            }
        }
    }
}
