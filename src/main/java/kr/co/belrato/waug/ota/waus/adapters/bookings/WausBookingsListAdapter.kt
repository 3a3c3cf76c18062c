package kr.co.belrato.waug.ota.waus.adapters.bookings

import android.annotation.SuppressLint
import android.app.Activity
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kr.co.belrato.core.data.model.response.orders.v2.details.FenvoRioDTO
import kr.co.belrato.waug.ota.bookings.adapters.delegates.OTABookingWausDelegate
import models.OTABookingListAccommodationModel
import models.OTABookingListModel

/**
 * The member's stay bookings, drawn as the OTA bookings list draws them; a tap reports the
 * booking's number and id. putItems appends a page, clearAdapter empties the list.
 */
@SuppressLint("NotifyDataSetChanged")
class WausBookingsListAdapter(
    activity: Activity,
    onClickBooking: (bookingNumber: String, bookingId: Long) -> Unit
) : ListDelegationAdapter<ArrayList<OTABookingListModel>>() {

    init {
        delegatesManager.addDelegate(OTABookingWausDelegate(onClickBooking))
        items = arrayListOf()
    }

    fun clearAdapter() {
        items?.clear()
        notifyDataSetChanged()
    }

    fun putItems(bookings: List<FenvoRioDTO>) {
        items?.addAll(bookings.map { OTABookingListAccommodationModel(it) })
        notifyDataSetChanged()
    }
}
