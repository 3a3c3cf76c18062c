/*
 * Shows the main screen's banners in a nested list. Each holder gets its own BannerListAdapter in
 * onCreateViewHolder, carrying the coupon-download callback and a click action that logs an
 * analytics event with this delegate's code. onBindViewHolder only pushes the banner item's data
 * into that adapter, or hides the list when there is none.
 */
package kr.co.belrato.waug.ota.waus.adapters.main.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.adapter.BannerListAdapter
import kr.co.belrato.waug.databinding.DelegateAsMainBannerBinding
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.waus.delegates.main.WausMainBannerModel
import kr.co.belrato.waug.model.waus.delegates.main.WausMainModel
import kr.co.belrato.waug.util.BindingViewHolder

class WausMainBannerDelegate(private val activity: Activity,
                             private val code: String,
                             private val onCouponDownload: (String) -> Unit)
    : AdapterDelegate<ArrayList<WausMainModel>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateAsMainBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val recyclerView = binding.recyclerView
        // The adapter is attached at creation, so binding can cast recyclerView.adapter back to
        // BannerListAdapter. Every banner click logs the same event name with the constructor's
        // code.
        recyclerView.adapter = BannerListAdapter(activity, recyclerView, false, onCouponDownload) {
            FBSendEvent.getInstance().sendWausEvent("waus_main_banner_click", code)
        }
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<WausMainModel>, position: Int): Boolean {
        return items[position] is WausMainBannerModel
    }

    override fun onBindViewHolder(items: ArrayList<WausMainModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is DelegateAsMainBannerBinding) {
                // The item is read at the holder's adapter position and cast, which relies on
                // isForViewType matching only banner models.
                val item = items[holder.adapterPosition] as WausMainBannerModel
                with(binding.recyclerView) {
                    // 빈 값인 경우 공간 차지 안하도록 처리
                    if (item.data.isEmpty()) {
                        // With empty data the list is GONE and putItems is skipped, so the
                        // adapter's contents stay unchanged until a later non-empty bind makes it
                        // VISIBLE and refills it.
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        (adapter as BannerListAdapter).putItems(item.data)
                    }
                }
            }
        }
    }
}
