/*
 * Shows a row of banners inside the outer list by giving each BannersListModel position its own
 * nested RecyclerView backed by a BannerListAdapter. onCreateViewHolder sets up the nested adapter
 * and the row's top and bottom margins from constructor values, so every row this instance creates
 * shares them. onBindViewHolder only hands the current banner list to that adapter through
 * putItems, or hides the nested list when the list is empty. The coupon and banner callbacks go
 * unchanged into BannerListAdapter's constructor.
 */
package kr.co.belrato.waug.list.delegates.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateBannerListBinding
import sharedmodels.BannersListModel
import listitem.ListItem
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.waug.adapter.BannerListAdapter

/**
 * isLarge is forwarded to the banner adapter. Both margin values pass through getDpToPixel once
 * for each created holder.
 */
open class BannersListDelegate(
    private val isLarge: Boolean,
    private val addMarginTop: Float,
    private val addMarginBottom: Float,
    private val onDownloadCoupon: ((String) -> Unit),
    private val onClickBanner: (String, String) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean {
        return items[position] is BannersListModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateBannerListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.recyclerView.apply {
            adapter = BannerListAdapter(this, isLarge, onDownloadCoupon, onClickBanner)
        }

        // The cast needs the root to carry RecyclerView.LayoutParams, which it gets from inflating
        // with the RecyclerView parent. The params are assigned back so the new margins apply.
        val itemLayoutParams = (binding.root.layoutParams as RecyclerView.LayoutParams).apply {
            topMargin = getDpToPixel(addMarginTop)
            bottomMargin = getDpToPixel(addMarginBottom)
        }
        binding.root.layoutParams = itemLayoutParams

        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
        (holder as? BindingViewHolder<*>)?.let {
            (it.binding as? DelegateBannerListBinding)?.let { binding ->
                val item = items[holder.bindingAdapterPosition] as BannersListModel
                // The item is read at bindingAdapterPosition. The hard cast to BannersListModel
                // relies on isForViewType having matched this position.
                with(binding.recyclerView) {
                    // An empty banner list hides only the nested list. The row and its margins
                    // stay, and the adapter keeps whatever items it held before.
                    if (item.banners.isEmpty()) {
                        visibility = View.GONE
                    } else {
                        // VISIBLE is set again because a recycled holder may have been hidden by
                        // an earlier empty model.
                        visibility = View.VISIBLE
                        (adapter as BannerListAdapter).putItems(item.banners)
                    }
                }
            }
        }
    }
}
