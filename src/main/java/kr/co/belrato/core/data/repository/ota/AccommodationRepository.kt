package kr.co.belrato.core.data.repository.ota

import api.WaugService
import app.api.LocationDataSource
import bookingfilters.BookingFilter
import bookingfilters.BookingSort
import bookingfilters.SortDirection
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import kr.co.belrato.core.common.utils.applySchedulers
import kr.co.belrato.core.common.utils.toJsonObject
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.request.accommodations.AccommodationCreateBookingParameter
import kr.co.belrato.core.data.model.response.orders.v2.details.FenvoRioDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationAreaDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationCalendarPriceDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationCommonCodesDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationRefundPolicyDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationRoomPriceDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationSearchContentsDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationServiceDetailDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.details.AccommodationDetailDTO
import kr.co.belrato.core.data.model.toNetworkState
import kr.co.belrato.core.data.model.toNetworkStateForResponse
import kr.co.belrato.core.model.body.refund.orderGoods.RefundOTABody

/**
 * Accommodation (Waus) bookings over WaugService: the bookings of one booking number, and the
 * refund of one of them.
 */
class AccommodationRepository @Inject constructor(
  private val service: WaugService,
  private val reservations: LocationDataSource,
  private val gson: Gson,
) {
  /** One page (10 each, from 0) of the member's stay bookings of [filter], by [sort] in [direction]. */
  fun listBookings(page: Int, filter: BookingFilter, sort: BookingSort, direction: SortDirection): Single<NetworkState<List<FenvoRioDTO>>> =
    gson.rxCall<List<FenvoRioDTO>> { reservations.getReservations(page, 10, "waus", filter.value, sort.value, direction.value) }

  /** Every booking filed under [bookingNumber]; callers pick the one they show. */
  fun getBookings(bookingNumber: String): Single<NetworkState<List<FenvoRioDTO>>> {
    return service.getAccommodationBookings(bookingNumber).toNetworkState()
      .applySchedulers()
  }

  fun requestAccommodationDetail(accommodationId: Long): Single<NetworkState<AccommodationDetailDTO>> =
    service.getAccommodationDetail(accommodationId).toNetworkState()
      .applySchedulers()

  /**
   * The room prices of [accommodationIds] for the stay, keyed by accommodation id. [roomInfo] is the
   * guests as "adults,age,age,…".
   */
  fun requestAccommodationPrices(
    accommodationIds: ArrayList<Long>,
    checkInDate: String,
    checkOutDate: String,
    roomInfo: String,
    onlyUniqueRoom: Boolean
  ): Single<NetworkState<HashMap<Long, ArrayList<AccommodationRoomPriceDTO>>>> =
    service.getAccommodationPrices(accommodationIds, checkInDate, checkOutDate, roomInfo, onlyUniqueRoom)
      .toNetworkState()
      .applySchedulers()

  /** The accommodations around a point. */
  fun requestNearAccommodations(latitude: Double, longitude: Double): Single<NetworkState<List<AccommodationDTO>>> =
    service.getNearAccommodations(latitude, longitude).toNetworkState()
      .applySchedulers()

  /** Books the rate [price] of a room for the stay and guests; the answer is the booking number. */
  fun requestCreateBooking(
    accommodationId: Long,
    accommodationName: String,
    price: AccommodationPriceDTO,
    adultCount: Int,
    children: List<Int>,
    checkInDate: String,
    checkOutDate: String
  ): Single<NetworkState<String>> {
    val parameter = AccommodationCreateBookingParameter().apply {
      this.accommodationId = accommodationId
      this.accommodationName = accommodationName
      adultNumber = adultCount
      childAges.addAll(children)
      agentId = price.agentId
      agentPriceId = price.agentPriceId
      roomId = price.roomInfo.id
      roomName = price.roomInfo.name
      name = price.name
    }
    return service.createAccommodationBooking(checkInDate, checkOutDate, parameter.toJsonObject())
      .toNetworkState()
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

  /** The room prices of each day of one month ([month] 1 to 12) keyed by date, for the guests [roomInfo]. */
  fun fetchCalendarPrice(
    accommodationId: Long,
    year: String,
    month: String,
    roomInfo: String
  ): Single<NetworkState<AccommodationCalendarPriceDTO>> =
    service.getAccommodationCalendarPrice(accommodationId, year, month, roomInfo).toNetworkState()
      .applySchedulers()

  /** The refund windows of the rate [agentPriceId] of agent [agentId] for room [roomId], stay and guests. */
  fun requestRefundPolicies(
    accommodationId: Long,
    roomId: Long,
    checkInDate: String,
    checkOutDate: String,
    roomInfo: String,
    agentId: Int,
    agentPriceId: String
  ): Single<NetworkState<List<AccommodationRefundPolicyDTO>>> =
    service.getAccommodationRefundPolicies(accommodationId, roomId, checkInDate, checkOutDate, roomInfo, agentId, agentPriceId)
      .toNetworkState()
      .applySchedulers()

  /** The areas of the service [code] (parent areas with their children). */
  fun requestAreas(code: String): Single<NetworkState<List<AccommodationAreaDTO>>> =
    service.getAccommodationAreas(code).toNetworkState()
      .applySchedulers()

  /** The areas offered first on the search screen of the service [code]: its parent areas. */
  fun getPopularAreas(code: String): Single<NetworkState<List<AccommodationAreaDTO>>> = requestAreas(code)

  /** [getPopularAreas] for the camping service, whose screen lists them under an "all" entry. */
  fun getCampingPopularAreas(code: String): Single<NetworkState<List<AccommodationAreaDTO>>> = requestAreas(code)

  /** The zero-based [page] of the areas and accommodations of [code] matching [keyword]. */
  fun searchContents(code: String, keyword: String, page: Int): Single<NetworkState<AccommodationSearchContentsDTO>> =
    service.searchAccommodationContents(code, keyword, page, SEARCH_PAGE_SIZE).toNetworkState()
      .applySchedulers()

  /** The detail (classifications) of the service [code]. */
  fun getServiceDetail(code: String): Single<NetworkState<AccommodationServiceDetailDTO>> =
    service.getAccommodationServiceDetail(code).toNetworkState()
      .applySchedulers()

  /** The accommodation services, each with its code and name. */
  fun getCommonCodes(): Single<NetworkState<AccommodationCommonCodesDTO>> =
    service.getAccommodationCommonCodes().toNetworkState()
      .applySchedulers()

  /** [getCommonCodes] under the name the Waus list screen calls it by. */
  fun requestCommonCodes(): Single<NetworkState<AccommodationCommonCodesDTO>> = getCommonCodes()

  /** [getServiceDetail] under the name the Waus list screen calls it by. */
  fun requestServiceDetail(code: String): Single<NetworkState<AccommodationServiceDetailDTO>> = getServiceDetail(code)

  /** [requestAreas] under the name the Waus list screen calls it by. */
  fun requestAreaList(code: String): Single<NetworkState<List<AccommodationAreaDTO>>> = requestAreas(code)

  /** [requestAccommodationPrices] under the name the Waus list screen calls it by. */
  fun fetchPriceList(
    accommodationIds: ArrayList<Long>,
    checkInDate: String,
    checkOutDate: String,
    roomInfo: String,
    onlyUniqueRoom: Boolean
  ): Single<NetworkState<HashMap<Long, ArrayList<AccommodationRoomPriceDTO>>>> =
    requestAccommodationPrices(accommodationIds, checkInDate, checkOutDate, roomInfo, onlyUniqueRoom)

  /** [requestAccommodationPrices] under the name the wish list's stays call it by. */
  fun requestRoomPrices(
    accommodationIds: ArrayList<Long>,
    checkInDate: String,
    checkOutDate: String,
    roomInfo: String,
    onlyUniqueRoom: Boolean
  ): Single<NetworkState<HashMap<Long, ArrayList<AccommodationRoomPriceDTO>>>> =
    requestAccommodationPrices(accommodationIds, checkInDate, checkOutDate, roomInfo, onlyUniqueRoom)

  /**
   * One page ([page] from 0, [size] each) of the accommodations in the areas [areaIds], with the
   * whole response kept, since its count is the total number of accommodations.
   */
  fun fetchAccommodations(
    areaIds: List<Long>,
    page: Int,
    size: Int
  ): Single<NetworkState<ResponseDTO<ArrayList<AccommodationDTO>>>> =
    service.getAccommodationsByAreas(areaIds, page, size).toNetworkStateForResponse()
      .applySchedulers()

  /** The accommodations with the given [ids]. */
  fun getAccommodationsByIds(ids: List<Long>): Single<NetworkState<List<AccommodationDTO>>> =
    service.getAccommodationsByIds(ids).toNetworkState()
      .applySchedulers()

  private companion object {
    const val SEARCH_PAGE_SIZE = 20
  }
}
