/*
 * Renders the upper banner row of the main-screen list as a nested RecyclerView driven by a
 * BannerListAdapter. The adapter is created once per holder and receives the coupon-download
 * callback plus a click handler that logs the banner url to Firebase. Each bind hides the nested
 * list when there are no banners. Otherwise it shows the list and hands the banners to that same
 * adapter.
 */
package kr.co.belrato.waug.main.main.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.adapter.BannerListAdapter
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.internal.main.delegates.MainModel
import kr.co.belrato.waug.model.internal.main.delegates.MainUpperBannerListModel
import kr.co.belrato.waug.util.BindingViewHolder
import databinding.DelegateMainBannerBinding

/**
 * MainUpperBannerListModel Item에 대한 AdapterDelegate입니다.
 */
class MainUpperBannerDelegate(
    private val activity: Activity,
    private val onCouponDownload: (String) -> Unit
) : AdapterDelegate<ArrayList<MainModel>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val viewBinding =
            DelegateMainBannerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

        // The adapter set here is the one onBindViewHolder later casts back to BannerListAdapter,
        // so swapping the adapter elsewhere would make that cast fail.
        viewBinding.recyclerView.let { v ->
            v.adapter = BannerListAdapter(activity, v, true, onCouponDownload) { url ->
                FBSendEvent.getInstance().sendEvent(
                    "main_home_upper_banner_click",
                    bundleOf(
                        "url" to url
                    )
                )
            }
        }
        return BindingViewHolder(viewBinding)
    }

    override fun isForViewType(items: ArrayList<MainModel>, position: Int): Boolean {
        return items[position] is MainUpperBannerListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<MainModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder !is BindingViewHolder<*>) return
        // Binds nothing if the holder does not wrap this delegate's binding type.
        val viewBinding = holder.binding as? DelegateMainBannerBinding ?: return
        val data = (items[holder.bindingAdapterPosition] as MainUpperBannerListModel).data
        viewBinding.recyclerView.let { v ->
            if (data.bannerItems.isEmpty()) {
                // GONE rather than INVISIBLE, so an empty banner list takes up no space in the
                // main list.
                v.visibility = View.GONE
            } else {
                // Visibility is restored explicitly because a recycled holder may have been hidden
                // by an earlier empty bind.
                v.visibility = View.VISIBLE
                (v.adapter as BannerListAdapter).putItems(data.bannerItems)
            }
        }
    }
}
