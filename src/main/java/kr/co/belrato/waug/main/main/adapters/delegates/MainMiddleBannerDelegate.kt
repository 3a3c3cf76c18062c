/*
 * Shows a main-screen banner row as a nested list driven by BannerListAdapter. onCreateViewHolder
 * builds that adapter with the activity, its own RecyclerView, a false flag, the coupon-download
 * callback and a lambda that logs the clicked banner's URL. onBindViewHolder gets the adapter back
 * from the binding and gives it the bannerItems of the bound MainMiddleBannerListModel. When there
 * are no banners, only the nested RecyclerView is hidden, not the whole row.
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
import kr.co.belrato.waug.databinding.DelegateMainBannerBinding
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.internal.main.delegates.MainMiddleBannerListModel
import kr.co.belrato.waug.model.internal.main.delegates.MainModel
import kr.co.belrato.waug.util.BindingViewHolder

class MainMiddleBannerDelegate(
    private val activity: Activity,
    private val onCouponDownload: (String) -> Unit,
) :
    AdapterDelegate<ArrayList<MainModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding =
            DelegateMainBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        val recyclerView = binding.recyclerView
        val topBannerListAdapter =
            BannerListAdapter(
                activity,
                recyclerView,
                false,
                onCouponDownload,
                { url ->
                    FBSendEvent.getInstance().sendEvent("main_home_middle_banner_click", bundleOf("url" to url))
                }
            )
        recyclerView.adapter = topBannerListAdapter
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<MainModel>, position: Int): Boolean {
        return items[position] is MainMiddleBannerListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<MainModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is DelegateMainBannerBinding) {
                val item = items[holder.layoutPosition] as MainMiddleBannerListModel

                val recyclerView = binding.recyclerView

                // Visibility is set in both branches because view holders are reused: a list
                // hidden for an empty item must be shown again when the holder is rebound with
                // banners. When the list is empty, putItems is skipped, so the adapter keeps its
                // earlier items while it is hidden.
                if (item.data.bannerItems.isEmpty()) {
                    recyclerView.visibility = View.GONE
                } else {
                    recyclerView.visibility = View.VISIBLE
                    val adapter = binding.recyclerView.adapter as BannerListAdapter
                    adapter.putItems(item.data.bannerItems)
                }

            }
        }
    }
}
