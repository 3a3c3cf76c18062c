package kr.co.belrato.core.data.repository.ota

import api.WaugService
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import kr.co.belrato.core.common.utils.applySchedulers
import kr.co.belrato.core.common.utils.toJsonObject
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.orders.v2.details.FenvoRioDTO
import kr.co.belrato.core.data.model.toNetworkState
import kr.co.belrato.core.model.body.refund.orderGoods.RefundOTABody

/**
 * Accommodation (Waus) bookings over WaugService: the bookings of one booking number, and the
 * refund of one of them.
 */
class AccommodationRepository @Inject constructor(
  private val service: WaugService
) {
  /** Every booking filed under [bookingNumber]; callers pick the one they show. */
  fun getBookings(bookingNumber: String): Single<NetworkState<List<FenvoRioDTO>>> {
    return service.getAccommodationBookings(bookingNumber).toNetworkState()
      .applySchedulers()
  }

  /** Requests the refund of booking [bookingId] under [bookingNumber]; the answer is the updated booking. */
  fun refund(bookingNumber: String, bookingId: Long, reason: String): Single<NetworkState<FenvoRioDTO>> {
    return service.refundAccommodationBooking(
      bookingNumber,
      bookingId,
      RefundOTABody(reason).toJsonObject()
    ).toNetworkState()
      .applySchedulers()
  }
}
