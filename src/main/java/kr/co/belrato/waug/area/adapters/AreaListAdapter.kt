/*
 * Builds the area detail screen as one list of mixed sections, each drawn by its own
 * AdapterDelegate. For each item, the delegates manager uses the first registered delegate that
 * accepts it. Screen content arrives in two ways: putItems replaces the whole list, and
 * putHotelList inserts the hotel section later and re-sorts by each model's order. The click
 * listener, sign-in and accommodation callbacks are only passed on to the delegates that take
 * them.
 */
package kr.co.belrato.waug.area.adapters

import android.app.Activity
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kr.co.belrato.waug.area.adapters.delegates.AreaBestSellerDelegate
import kr.co.belrato.waug.area.adapters.delegates.SybeRelDelegate
import kr.co.belrato.waug.area.adapters.delegates.AreaHotelListDelegate
import kr.co.belrato.waug.area.adapters.delegates.AreaMagazinesDelegate
import kr.co.belrato.waug.area.adapters.delegates.AreaMiddleBannerDelegate
import kr.co.belrato.waug.area.adapters.delegates.AreaSectionDelegate
import kr.co.belrato.waug.area.adapters.delegates.AreaThemesDelegate
import kr.co.belrato.waug.model.allstay.ASSimpleSuggestItemModel
import kr.co.belrato.waug.model.allstay.hotels.ASHotelModel
import kr.co.belrato.waug.model.internal.areas.delegates.AreaDetailHotelModel
import kr.co.belrato.waug.model.internal.areas.delegates.AreaDetailModel
import kr.co.belrato.waug.model.waus.WAccommodationModel

class AreaListAdapter(
    activity: Activity,
    areaId: Long,
    onAreaContentClickListener: OnAreaContentClickListener,
    onRequestSignIn: () -> Unit,
    onClickAccommodation: (WAccommodationModel) -> Unit,
    onHotelClick: (ASHotelModel) -> Unit
) : ListDelegationAdapter<ArrayList<AreaDetailModel>>() {

    /**
     * Shared by the SybeRel and middle banner delegates, which report URL, more, hotel-list and
     * category clicks through it.
     */
    interface OnAreaContentClickListener {
        fun onUrlClick(url: String)
        fun onMoreClick()
        fun onAllStayClick(items: ArrayList<ASSimpleSuggestItemModel>)
        fun onCategoryClick(categoryId: Long)
    }

    init {
        // The delegates manager checks delegates in the order they are added, which also sets
        // their view-type numbers.
        delegatesManager
            .addDelegate(SybeRelDelegate(activity, onAreaContentClickListener))
            .addDelegate(AreaMiddleBannerDelegate(activity, areaId, onAreaContentClickListener))
            .addDelegate(AreaThemesDelegate(activity, areaId))
            .addDelegate(AreaBestSellerDelegate(activity, areaId))
            .addDelegate(AreaSectionDelegate(activity, areaId, onRequestSignIn, onClickAccommodation))
            .addDelegate(AreaMagazinesDelegate(activity, areaId))
            .addDelegate(AreaHotelListDelegate(activity, onHotelClick))
    }

    fun putHotelList(mainHotelListModel: AreaDetailHotelModel) {
        // If a list is already held, the hotel model is added to that same list object; otherwise
        // a new list is started.
        val newList = this.items ?: arrayListOf()
        newList.add(mainHotelListModel)
        if (newList.size > 1) {
            // sortBy is stable, so a hotel model with order 2 lands between sections with orders 1
            // and 3. Equal orders keep their arrival order.
            newList.sortBy { model -> model.order }
        }
        setItems(newList)
        notifyDataSetChanged()
    }

    fun putItems(items: ArrayList<AreaDetailModel>) {
        // putHotelList adds to whichever list is held after this call.
        setItems(items)
        notifyDataSetChanged()
    }
}
