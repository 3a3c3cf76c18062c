/*
 * Builds the ticket-and-tour page's list from three delegates registered in init, each chosen by
 * the type of a row's ListItem. The region type and area callback go to the destination delegate,
 * while the sign-in, show-all, wish and detail callbacks all go to the shared section delegate.
 */
package kr.co.belrato.waug.main.ticketAndTour.adapters

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.common.SectionDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.list.delegates.SectionListDelegate
import kr.co.belrato.waug.main.ticketAndTour.TicketAndTourActivity
import kr.co.belrato.waug.main.ticketAndTour.adapters.delegates.TicketAndTourBannerListDelegate
import kr.co.belrato.waug.main.ticketAndTour.adapters.delegates.TicketAndTourDestinationListDelegate
import listitem.ListItem

/**
 * The ticket-and-tour page's list: its header banners, the region's areas and its goods sections,
 * one delegate per row model.
 */
class TicketAndTourListAdapter(
    type: TicketAndTourActivity.TourRegion,
    goAreaListener: (Long) -> Unit,
    goWebPageListener: (String, String) -> Unit,
    goLoginListener: () -> Unit,
    showAllListener: (SectionDTO, String) -> Unit,
    goodsWishListener: (GoodsDTO, Boolean) -> Unit,
    goGoodsDetailListener: (SectionDTO, GoodsDTO) -> Unit,
    accommodationWishListener: (Long, Boolean) -> Unit,
    goAccommodationDetailListener: (SectionDTO, AccommodationDTO) -> Unit,
) : ListDelegationAdapter<ArrayList<ListItem>>() {

    init {
        // Delegates are asked in the order they are added here, and the first one that accepts a
        // row renders it.
        delegatesManager
            // A banner without a link opens nothing.
            .addDelegate(TicketAndTourBannerListDelegate { name, url -> if (url != null) goWebPageListener(name, url) })
            .addDelegate(TicketAndTourDestinationListDelegate(type, goAreaListener))
            .addDelegate(
                SectionListDelegate(
                    goLoginListener,
                    showAllListener,
                    goodsWishListener,
                    goGoodsDetailListener,
                    accommodationWishListener,
                    goAccommodationDetailListener
                )
            )
    }

    /** Shows [listItems] in place of the rows shown before. */
    fun putItems(listItems: ArrayList<ListItem>) {
        // Rows are swapped as a whole rather than diffed, so notifyDataSetChanged below rebinds
        // every row without animation; without it the adapter would keep drawing the old rows.
        items = listItems
        notifyDataSetChanged()
    }
}
