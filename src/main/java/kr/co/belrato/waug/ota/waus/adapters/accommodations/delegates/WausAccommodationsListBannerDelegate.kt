/*
 * Draws banner rows: each holder gets a nested horizontal banner list whose adapter is created
 * once, and on bind that adapter is only refilled with the row's banner data. A click on a banner
 * sends a Firebase event tagged with the list's code, and coupon downloads are passed on to the
 * callback from the outer adapter. A banner model with no data hides the nested list instead of
 * showing it empty.
 */
package kr.co.belrato.waug.ota.waus.adapters.accommodations.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.adapter.BannerListAdapter
import kr.co.belrato.waug.databinding.DelegateAsHotelListBannerBinding
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.waus.delegates.list.WausAccommodationsListBannerModel
import kr.co.belrato.waug.model.waus.delegates.list.WausAccommodationsListModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.views.SmoothCrossRecyclerView

internal class WausAccommodationsListBannerDelegate(
    private val activity: Activity,
    private val code: String,
    private val onCouponDownload: (String) -> Unit
)
    : AdapterDelegate<ArrayList<WausAccommodationsListModel>>()  {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateAsHotelListBannerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // The BannerListAdapter is created once per view holder, not on each bind, so
        // onBindViewHolder can fetch it from the RecyclerView and only swap its items.
        binding.recyclerView.adapter = BannerListAdapter(
            activity =  this.activity,
            recyclerView = binding.recyclerView,
            autoScroll = false,
            onCouponDownload = onCouponDownload,
            onSelectItem = {
                val lFBSendEvent = FBSendEvent.getInstance()

                lFBSendEvent.sendWausEvent("waus_list_banner_click", code)
            }
        )

        return BindingViewHolder(binding)
    }

    override fun isForViewType(
        items: ArrayList<WausAccommodationsListModel>, position: Int
    ): Boolean {
        return (items[position] is WausAccommodationsListBannerModel)
    }

    override fun onBindViewHolder(
        items: ArrayList<WausAccommodationsListModel>, position: Int,
        holder: RecyclerView.ViewHolder, payloads: MutableList<Any>
    ) {
        // Any other holder type is ignored, and the binding check below does the same for a wrong
        // binding class.
        if (holder !is BindingViewHolder<*>) return

        val b = holder.binding
        if (b is DelegateAsHotelListBannerBinding) {
            // The item is read at holder.adapterPosition rather than at the position parameter.
            val item: WausAccommodationsListBannerModel =
                items[holder.adapterPosition] as WausAccommodationsListBannerModel

            val bannerRecyclerView = b.recyclerView
            // The cast throws a ClassCastException if the layout's recyclerView is not a
            // SmoothCrossRecyclerView.
            val smoothCrossRecyclerView = bannerRecyclerView as SmoothCrossRecyclerView
            // Visibility is set in both branches, so a reused holder that was hidden for an empty
            // banner shows again once it is bound to a banner with data.
            if (item.data.isEmpty()) {
                smoothCrossRecyclerView.visibility = View.GONE
            } else {
                smoothCrossRecyclerView.visibility = View.VISIBLE

                val adapter =
                    smoothCrossRecyclerView.adapter as BannerListAdapter
                adapter.putItems(item.data)
            }
        }
    }
}
