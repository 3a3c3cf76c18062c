/*
 * Turns a mixed list of booking DTOs into list models and shows each in a RecyclerView through
 * adapter delegates. The init block registers four delegates, each built from the constructor
 * callbacks it needs, and the delegates manager asks each delegate's isForViewType which one draws
 * a given model. putItems maps DTOs to models and appends them, clearAdapter empties the list, and
 * both redraw every row afterward.
 */
package kr.co.belrato.waug.ota.bookings.adapters

import android.annotation.SuppressLint
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import models.OTABookingListAccommodationModel
import models.OTABookingListKorailModel
import models.OTABookingListModel
import models.OTABookingListRailEuropeModel
import models.OTABookingListRentalCarModel
import kr.co.belrato.core.data.model.response.orders.v2.details.FenvoRioDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.SolriRoDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.WeldaLorBookingDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.TalneVanDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO
import kr.co.belrato.waug.ota.bookings.adapters.delegates.OTABookingRenbevanDelegate
import kr.co.belrato.waug.ota.bookings.adapters.delegates.OTABookingWeldaLorDelegate
import kr.co.belrato.waug.ota.bookings.adapters.delegates.OTABookingRentalCarDelegate
import kr.co.belrato.waug.ota.bookings.adapters.delegates.OTABookingWausDelegate

/**
 * The lint warning is silenced because both update methods refresh the whole list with
 * notifyDataSetChanged instead of item-level notifications.
 */
@SuppressLint("NotifyDataSetChanged")
class OTABookingListAdapter(
    onClickBooking: (bookingNum: String, id: Long) -> Unit,
    onClickViewVoucher: (dto: SolriRoDTO) -> Unit,
    onClickSwitzerlandCardGuide: () -> Unit
) :
    ListDelegationAdapter<ArrayList<OTABookingListModel>>() {

    init {
        delegatesManager
            .addDelegate(OTABookingWausDelegate(onClickBooking))
            .addDelegate(OTABookingRenbevanDelegate(onClickBooking, onClickViewVoucher))
            .addDelegate(OTABookingRentalCarDelegate(onClickBooking))
            .addDelegate(OTABookingWeldaLorDelegate(onClickBooking, onClickSwitzerlandCardGuide))
    }

    /**
     * items stays null until putItems first assigns a list, so clearing before any load only
     * triggers the redraw.
     */
    fun clearAdapter() {
        items?.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends rather than replaces: with 3 rows shown and 2 bookings passed, the list holds 5. A
     * DTO matching none of the four types is skipped without error.
     */
    fun putItems(bookings: List<OTABookingDTO<*>>) {
        val oldItems = (items ?: arrayListOf())
        for (booking in bookings) {
            when (booking) {
                is FenvoRioDTO -> {
                    oldItems.add(OTABookingListAccommodationModel(booking))
                }

                is SolriRoDTO -> {
                    oldItems.add(OTABookingListKorailModel(booking))
                }

                is TalneVanDTO -> {
                    oldItems.add(OTABookingListRentalCarModel(booking))
                }

                is WeldaLorBookingDTO -> {
                    oldItems.add(OTABookingListRailEuropeModel(booking))
                }
            }
        }
        items = oldItems
        notifyDataSetChanged()
    }
}
