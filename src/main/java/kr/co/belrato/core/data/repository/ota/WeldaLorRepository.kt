package kr.co.belrato.core.data.repository.ota

import io.reactivex.rxjava3.core.Single
import preference.WaugPreference
import api.WeldaLorApi
import java.util.Locale
import javax.inject.Inject
import kr.co.belrato.core.common.utils.applySchedulers
import kr.co.belrato.core.common.utils.toJsonObject
import kr.co.belrato.core.data.entity.weldaLor.PassBookingEntity
import kr.co.belrato.core.data.entity.weldaLor.PassCountriesEntity
import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity
import kr.co.belrato.core.data.entity.weldaLor.PassRefundDetailEntity
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.request.weldaLor.BookingItemBody
import kr.co.belrato.core.data.model.request.weldaLor.PassBookingBody
import kr.co.belrato.core.data.model.request.weldaLor.PassOfferBody
import kr.co.belrato.core.data.model.response.common.CouponDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.WeldaLorBookingDTO
import kr.co.belrato.core.data.model.toNetworkState

/**
 * Wraps WeldaLorApi and fills in the device locale and the currency saved in WaugPreference, so
 * callers pass only trip data.
 */
class WeldaLorRepository @Inject constructor(
  private val waugPreference: WaugPreference,
  private val service: WeldaLorApi
) {
  fun requestWeldaLorBooking(bookingList: List<BookingItemBody>): Single<PassBookingEntity> {
    // Locale.toString() gives the underscore form, such as "ko_KR", not a language tag like
    // "ko-KR".
    return service.requestWeldaLorBooking(
      PassBookingBody(
        waugPreference.currentCurrency,
        Locale.getDefault().toString(),
        "android",
        bookingList
      ).toJsonObject()
    ).flatMap {
      // A response without data becomes an error on the Single instead of a null entity, so
      // callers handle it in onError.
      it.data?.let { data ->
        Single.just(data.toEntity(PassBookingEntity::class.java))
      } ?: Single.error(Throwable("response data is null"))
    }.applySchedulers()
  }

  /**
   * subType comes first and has a default, so callers who skip it must pass the later arguments by
   * name.
   */
  fun listBookings(subType: String = "PASS", page: Int, filter: String, sort: String, direction: String): Single<NetworkState<List<WeldaLorBookingDTO>>> {
    // Page size is fixed at 10 bookings.
    return service.requestWeldaLorBookings(page, 10, subType, filter, sort, direction).toNetworkState()
      .applySchedulers()
  }

  fun getBooking(bookingNumber: String): Single<ResponseDTO<List<WeldaLorBookingDTO>>> {
    return service.requestWeldaLorBookingDetail(bookingNumber).applySchedulers()
  }

  fun getCoupon(): Single<NetworkState<CouponDTO>> {
    return service.requestWeldaLorCoupon(Locale.getDefault().toString(), waugPreference.currentCurrency).toNetworkState()
      .applySchedulers()
  }

  fun requestWeldaLorPassCountries(): Single<PassCountriesEntity> {
    return service.requestWeldaLorPassCountries(Locale.getDefault().toString()).flatMap {
      it.data?.let { data ->
        Single.just(data.toEntity(PassCountriesEntity::class.java))
      } ?: Single.error(Throwable("response data is null"))
    }.applySchedulers()
  }

  fun requestWeldaLorPassOffers(body: PassOfferBody): Single<PassOffersEntity> {
    // Locale and currency are read at each call, so a changed currency takes effect on the next
    // request.
    return service.requestWeldaLorPassOffers(Locale.getDefault().toString(), waugPreference.currentCurrency, body.toJsonObject()).flatMap {
      it.data?.let { data ->
        Single.just(data.toEntity(PassOffersEntity::class.java))
      } ?: Single.error(Throwable("response data is null"))
    }.applySchedulers()
  }

  fun requestRefund(bookingNumber: String, bookingId: Long, reason: String, travelerId: Long?): Single<WeldaLorBookingDTO> {
    val body = HashMap<String, Any>().apply {
      put("reason", reason)
      // When travelerId is null the key is left out of the body rather than sent as a null value.
      if (travelerId != null) put("travelerId", travelerId)
    }
    return service.requestWeldaLorRefund(bookingNumber, bookingId, body)
      .map { it.data!! }
  }

  fun requestWeldaLorRefundDetail(bookingId: Long, travelerId: Long?): Single<PassRefundDetailEntity> {
    return service.requestWeldaLorRefundDetail(bookingId, travelerId).flatMap {
      it.data?.let { data ->
        Single.just(data.toEntity(PassRefundDetailEntity::class.java))
      } ?: Single.error(Throwable("response data is null"))
    }.applySchedulers()
  }

  fun requestWeldaLorRefundQuotation(bookingId: Long, travelerId: Long?): Single<PassRefundDetailEntity> {
    return service.requestWeldaLorRefundQuotation(bookingId, travelerId).flatMap {
      it.data?.let { data ->
        Single.just(data.toEntity(PassRefundDetailEntity::class.java))
      } ?: Single.error(Throwable("response data is null"))
    }.applySchedulers()
  }
}
