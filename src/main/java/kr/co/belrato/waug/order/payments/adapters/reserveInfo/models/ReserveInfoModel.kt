package kr.co.belrato.waug.order.payments.adapters.reserveInfo.models

import kr.co.belrato.core.data.model.response.orders.v2.details.ActivityBookingDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.FenvoRioDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.SolriRoDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.TalneVanDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.WeldaLorBookingDTO

/**
 * A row of the reservation summary (ReserveInfoListAdapter). [order] ranks the product kinds on
 * screen, lower first: Renbevan, activity goods, Waus, rental car, Rail Europe. Rows of one kind
 * share a rank and keep the order of the booking.
 */
sealed class ReserveInfoModel(private val order: Int) {
    fun order(): Int = order
}

/** A Renbevan (rail) booking. */
class ReserveInfoKorailModel(private val booking: SolriRoDTO) : ReserveInfoModel(0) {
    fun booking(): SolriRoDTO = booking
}

/** One ordered activity goods, with the order's required info shared by every goods row. */
class ReserveInfoWaugModel(
    private val orderInfos: ArrayList<ActivityBookingDTO.OrderOptionInfo>,
    val goods: ActivityBookingDTO.OrderGoods
) : ReserveInfoModel(1) {
    /** The order's required info entries, shown with the goods' detail info. */
    fun getOptionText(): ArrayList<ActivityBookingDTO.OrderOptionInfo> = orderInfos
}

/** A Waus (accommodation) booking. */
class ReserveInfoWausModel(val booking: FenvoRioDTO) : ReserveInfoModel(2)

/** A rental car booking. */
class ReserveInfoRentalCarModel(val booking: TalneVanDTO) : ReserveInfoModel(3)

/** A Rail Europe booking. */
class ReserveInfoRailEuropeModel(private val booking: WeldaLorBookingDTO) : ReserveInfoModel(4) {
    fun booking(): WeldaLorBookingDTO = booking
}
