/*
 * Claims list positions holding a TicketAndTourBannerListModel and draws their banners in a slider
 * layout. The slider is set up once per view holder by initBanners, which also gets top and bottom
 * margins there. Binding only hands the item's banners and the click callback to setBanners, so a
 * recycled holder keeps its setup and just swaps content.
 */
package kr.co.belrato.waug.main.ticketAndTour.adapters.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ticketandtour.TicketAndTourBannerListModel
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.MiddleBannerBinding as ComponentImageSlideMediumBinding
import listitem.ListItem
import kr.co.belrato.waug.R
import kr.co.belrato.waug.components.image.initBanners
import kr.co.belrato.waug.components.image.setBanners

/**
 * 배너 어댑터 delegate
 */
class TicketAndTourBannerListDelegate(
    private val onClickBanner: (String, String?) -> Unit,
) : AdapterDelegate<ArrayList<ListItem>>() {

    /**
     * The delegate manager asks each delegate in turn, and this one answers only for banner
     * models.
     */
    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean {
        return items[position] is TicketAndTourBannerListModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            ComponentImageSlideMediumBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                initBanners()

                // Inflating with the parent and attachToRoot false gives the root
                // RecyclerView.LayoutParams, which makes this cast hold. getDimension returns
                // float pixels and toInt truncates, so 16.5 becomes 16.
                root.layoutParams = (root.layoutParams as RecyclerView.LayoutParams).apply {
                    topMargin = root.context.resources.getDimension(R.dimen.default_margin)
                        .toInt()
                    bottomMargin = root.context.resources.getDimension(R.dimen.default_margin)
                        .toInt()
                }
            },
        )
    }

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
        // Holders of any other binding are left untouched.
        if (holder !is BindingViewHolder<*> || holder.binding !is ComponentImageSlideMediumBinding) return

        holder.binding.run {
            // The cast relies on isForViewType having matched this position.
            val item = items[holder.bindingAdapterPosition] as TicketAndTourBannerListModel
            setBanners(item.banners, onClickBanner)
        }
    }
}
