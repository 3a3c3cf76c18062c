/*
 * Each method builds a request for the pass booking API, runs it through gson.rxResponse, and then
 * does one of three things: unwraps the response data into an entity, converts the response to a
 * NetworkState, or returns the response as is. Every public method ends with applySchedulers.
 * Request bodies from the data layer become the API's body types by a Gson round trip: they are
 * serialized to JSON and read back, so fields carry over only where their JSON names match.
 * Methods that produce entities fail the Single when the response has no data.
 */
package kr.co.belrato.core.data.repository.ota

import io.reactivex.rxjava3.core.Single
import preference.WaugPreference
import app.api.WeldaLorApi
import com.google.gson.Gson
import kr.co.belrato.core.model.body.refund.orderGoods.RefundOTABody
import kr.co.belrato.core.model.body.weldaLor.WeldaLorBookingBody
import kr.co.belrato.core.data.model.response.ota.weldaLor.BookingDTO
import kr.co.belrato.core.data.model.response.ota.weldaLor.PassCountriesDTO
import kr.co.belrato.core.data.model.response.ota.weldaLor.PassOffersDTO
import kr.co.belrato.core.data.model.response.ota.weldaLor.RefundDetailDTO
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody as ApiPassOfferBody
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
  private val service: WeldaLorApi,
  private val gson: Gson
) {
  fun requestWeldaLorBooking(body: List<BookingItemBody>): Single<PassBookingEntity> {
    // The data-layer PassBookingBody, holding the saved currency, the default locale, the fixed
    // "android" string and the items, is turned into a JsonObject and then parsed as
    // WeldaLorBookingBody.
    return gson.rxResponse<BookingDTO> { service.createWeldaLorBooking(gson.fromJson(
      PassBookingBody(
        waugPreference.currentCurrency,
        Locale.getDefault().toString(),
        "android",
        body
      ).toJsonObject(), WeldaLorBookingBody::class.java)
    ) }.flatMap {
      // A null data field becomes an error Single with "response data is null". Otherwise the DTO
      // is mapped with toEntity, so callers never receive a null entity.
      it.data?.let { data ->
        Single.just(data.toEntity(PassBookingEntity::class.java))
      } ?: Single.error(Throwable("response data is null"))
    }.applySchedulers()
  }

  /**
   * subType comes first and has a default while the later parameters have none. To keep "PASS",
   * callers must therefore pass the other arguments by name.
   */
  fun listBookings(subType: String = "PASS", page: Int, status: String, sortBy: String, sortDirection: String): Single<NetworkState<List<WeldaLorBookingDTO>>> {
    // The page size is fixed at 10 per request. Only page varies between calls.
    return gson.rxResponse<List<WeldaLorBookingDTO>> { service.getWeldaLorPassBookingCards(page, 10, subType, status, sortBy, sortDirection) }.toNetworkState()
      .applySchedulers()
  }

  fun getBooking(bookingNumber: String): Single<ResponseDTO<List<WeldaLorBookingDTO>>> {
    // Unlike the other methods, this one hands back the whole ResponseDTO without checking data,
    // so the caller must handle an empty or missing list.
    return gson.rxResponse<List<WeldaLorBookingDTO>> { service.getPassBookingByNumber(bookingNumber) }.applySchedulers()
  }

  fun getCoupon(): Single<NetworkState<CouponDTO>> {
    // The locale goes before the currency here, which is the reverse of the body built in
    // requestWeldaLorBooking.
    return gson.rxResponse<CouponDTO> { service.getCoupon(Locale.getDefault().toString(), waugPreference.currentCurrency) }.toNetworkState()
      .applySchedulers()
  }

  fun getPassCountries(): Single<PassCountriesEntity> {
    return gson.rxResponse<PassCountriesDTO> { service.getPassCountries(Locale.getDefault().toString()) }.flatMap {
      it.data?.let { data ->
        Single.just(data.toEntity(PassCountriesEntity::class.java))
      } ?: Single.error(Throwable("response data is null"))
    }.applySchedulers()
  }

  fun getPassOffers(body: PassOfferBody): Single<PassOffersEntity> {
    return gson.rxResponse<PassOffersDTO> { service.requestPassOffers(Locale.getDefault().toString(), waugPreference.currentCurrency, gson.fromJson(body.toJsonObject(), ApiPassOfferBody::class.java)) }.flatMap {
      it.data?.let { data ->
        Single.just(data.toEntity(PassOffersEntity::class.java))
      } ?: Single.error(Throwable("response data is null"))
    }.applySchedulers()
  }

  fun requestRefund(bookingNumber: String, bookingId: Long, reason: String, travelerId: Long?): Single<WeldaLorBookingDTO> {
    // A plain map is used so that travelerId is left out entirely when it is null, instead of
    // being sent as a null field. For example, reason "x" with travelerId 5 gives
    // {"reason":"x","travelerId":5}.
    val body = HashMap<String, Any>().apply {
      put("reason", reason)
      if (travelerId != null) put("travelerId", travelerId)
    }
    // The map is converted to a JSON tree and parsed as RefundOTABody, so only keys matching that
    // class's field names take effect.
    return gson.rxResponse<WeldaLorBookingDTO> { service.requestPassRefund(bookingNumber, bookingId, gson.fromJson(gson.toJsonTree(body), RefundOTABody::class.java)) }
      .applySchedulers().map { it.data!! }
  }

  fun getRefundDetail(bookingId: Long, travelerId: Long?): Single<PassRefundDetailEntity> {
    // travelerId is passed straight to the API even when it is null. A null entity is rejected in
    // the same way as in the other entity-mapping methods.
    return gson.rxResponse<RefundDetailDTO> { service.getPassRefundDetail(bookingId, travelerId) }.flatMap {
      it.data?.let { data ->
        Single.just(data.toEntity(PassRefundDetailEntity::class.java))
      } ?: Single.error(Throwable("response data is null"))
    }.applySchedulers()
  }

  fun getRefundQuotation(bookingId: Long, travelerId: Long?): Single<PassRefundDetailEntity> {
    // This has the same shape and entity type as getRefundDetail and differs only in the endpoint
    // called.
    return gson.rxResponse<RefundDetailDTO> { service.getPassRefundQuotation(bookingId, travelerId) }.flatMap {
      it.data?.let { data ->
        Single.just(data.toEntity(PassRefundDetailEntity::class.java))
      } ?: Single.error(Throwable("response data is null"))
    }.applySchedulers()
  }
}
