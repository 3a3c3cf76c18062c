/*
 * Shows a SpecialBannerModel item in a special page list as a banner list. Each view holder gets
 * its own BannerListAdapter with two callbacks. One forwards a coupon index to onCouponDownload,
 * and the other logs a banner click with its url under an event chosen by specialCode. A bind only
 * hands the model's bannerItems to that adapter, and it hides the inner RecyclerView when there
 * are none.
 */
package kr.co.belrato.waug.specials.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.adapter.BannerListAdapter
import kr.co.belrato.waug.databinding.DelegateAreaDetailMiddleBannerBinding
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.internal.specials.delegates.SpecialBannerModel
import kr.co.belrato.waug.model.internal.specials.delegates.SpecialListModel
import kr.co.belrato.waug.util.BindingViewHolder

class SpecialBannerDelegate(
    private val activity: Activity,
    private val specialCode: String,
    private val onCouponDownload: (couponIdx: String) -> Unit
) : AdapterDelegate<ArrayList<SpecialListModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateAreaDetailMiddleBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The first lambda takes a coupon index and the second the clicked banner's url. Both are
        // fixed when the holder is created, so they use this delegate's specialCode for as long as
        // the holder lives.
        binding.recyclerView.adapter = BannerListAdapter(
            activity,
            binding.recyclerView,
            false,
            { couponIdx -> onCouponDownload.invoke(couponIdx) },
            { url ->
                val bundle = bundleOf("url" to url)
                // specialCode is fixed for each delegate, so every banner click on one page maps
                // to the same event. For example, "jr" sends special_jr_banner_click with a bundle
                // holding url. Any code other than the eight listed sends no event, and the match
                // is case-sensitive.
                when (specialCode) {
                    "airtel" -> FBSendEvent.getInstance().sendEvent("special_air_tel_banner_click", bundle)
                    "eurail" -> FBSendEvent.getInstance().sendEvent("special_eurail_banner_click", bundle)
                    "pickup" -> FBSendEvent.getInstance().sendEvent("special_pickup_banner_click", bundle)
                    "jr" -> FBSendEvent.getInstance().sendEvent("special_jr_banner_click", bundle)
                    "fnb" -> FBSendEvent.getInstance().sendEvent("special_fnb_banner_click", bundle)
                    "golf" -> FBSendEvent.getInstance().sendEvent("special_golf_banner_click", bundle)
                    "stay" -> FBSendEvent.getInstance().sendEvent("special_stay_banner_click", bundle)
                    "usim" -> FBSendEvent.getInstance().sendEvent("special_usim_banner_click", bundle)
                }
            }
        )
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<SpecialListModel>, position: Int): Boolean {
        return items[position] is SpecialBannerModel
    }

    override fun onBindViewHolder(items: ArrayList<SpecialListModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is DelegateAreaDetailMiddleBannerBinding) {
                val model = items[holder.layoutPosition] as SpecialBannerModel
                // Only the inner RecyclerView is hidden when bannerItems is empty, and the root
                // view stays visible. The adapter then keeps whatever items it last received.
                if (model.data.bannerItems.isEmpty()) {
                    binding.recyclerView.visibility = View.GONE
                } else {
                    binding.recyclerView.visibility = View.VISIBLE
                    (binding.recyclerView.adapter as BannerListAdapter).putItems(model.data.bannerItems)
                }
            }
        }
    }
}
