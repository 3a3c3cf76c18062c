package ota

import com.google.gson.JsonObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kr.co.belrato.waug.model.waus.response.WAccommodationCalendarPriceResponse
import kr.co.belrato.waug.model.waus.response.WAreasResponse
import kr.co.belrato.waug.model.waus.response.WAccommodationDetailResponse
import kr.co.belrato.waug.model.waus.response.WAccommodationPricesResponse
import kr.co.belrato.waug.model.waus.response.WRefundPoliciesResponse
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel
import kr.co.belrato.waug.model.waus.WPriceModel
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.core.data.model.request.accommodations.AccommodationCreateBookingParameter
import kr.co.belrato.waug.util.toJsonObject
import kr.co.belrato.waug.model.waus.response.WServiceDetailResponse
import kr.co.belrato.waug.model.waus.response.WCommonCodesResponse
import kr.co.belrato.waug.model.waus.response.WAccommodationsResponse
import kr.co.belrato.waug.model.waus.response.WBookingResponse
import kr.co.belrato.waug.model.waus.response.WBookingsResponse
import kr.co.belrato.waug.model.waus.response.WSearchContentsResponse
import kr.co.belrato.waug.model.waus.response.RenbevanBookingsResponse
import kr.co.belrato.waug.model.internal.orders.v2.detail.renbevan.SolriRoModel
import kr.co.belrato.waug.retofit.bases.BaseOTAAPIController
import kr.co.belrato.waug.util.applySchedulers

/**
 * The older accommodation (Waus) API controller; callers share [instance], which must be given a
 * context through init before its first request.
 */
class OTAAPIController : BaseOTAAPIController() {
    companion object {
        val instance: OTAAPIController by lazy { OTAAPIController() }

        /** The shared [instance], for callers that ask for it as a function. */
        fun instance(): OTAAPIController = instance
    }

    fun requestAreas(code: String): Flowable<WAreasResponse> = getService().requestAreas(code).applySchedulers()

    fun requestPopularAreas(code: String): Flowable<WAreasResponse> = getService().requestPopularAreas(code).applySchedulers()

    /** At most [limit] accommodations come with the matching areas. */
    fun requestSearchContents(code: String, keyword: String, limit: Int): Flowable<WSearchContentsResponse> =
        getService().requestSearchContents(code, keyword, limit).applySchedulers()

    fun getBookings(bookingNumber: String): Flowable<WBookingsResponse> = getService().getBookings(bookingNumber).applySchedulers()

    fun requestRefund(bookingNumber: String, idx: Long, reason: String): Flowable<WBookingResponse> =
        getService().requestRefund(bookingNumber, idx, JsonObject().apply { addProperty("reason", reason) }).applySchedulers()

    /** The member's train bookings under [bookingNumber]. */
    fun requestRenbevanBookings(bookingNumber: String): Flowable<RenbevanBookingsResponse> =
        getService().requestRenbevanBookings(bookingNumber).applySchedulers()

    /** Refunds train booking [orderNumber] of [bookingNumber] for [refundReason]; data is the refunded booking. */
    fun requestRenbevanRefund(bookingNumber: String, orderNumber: Long, refundReason: String): Flowable<BaseResponseModel<SolriRoModel>> =
        getService().requestRenbevanRefund(bookingNumber, orderNumber, JsonObject().apply { addProperty("reason", refundReason) }).applySchedulers()

    /** The room prices of each day of [year]/[month] for [guest] ("adults,age,age,…"), delivered on the main thread. */
    fun getAccommodationCalendarPrice(accommodationId: Long, year: String, month: String, guest: String): Observable<WAccommodationCalendarPriceResponse> =
        getService().getAccommodationCalendarPrice(accommodationId, year, month, guest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun requestCommonCodes(): Flowable<WCommonCodesResponse> = getService().requestCommonCodes().applySchedulers()

    fun requestServiceDetail(code: String): Flowable<WServiceDetailResponse> = getService().requestServiceDetail(code).applySchedulers()

    /** The accommodations with the given [ids], in the API's order. */
    fun requestAccommodations(ids: List<Long>): Flowable<WAccommodationsResponse> = getService().requestAccommodations(ids).applySchedulers()

    /** One page ([page] from 0, [size] each) of the accommodations in the areas [areaIds]; count is the total. */
    fun requestAccommodationsByAreas(areaIds: List<Long>, page: Int, size: Int): Flowable<WAccommodationsResponse> =
        getService().requestAccommodationsByAreas(areaIds, page, size).applySchedulers()

    fun requestAccommodationDetail(accommodationId: Long): Flowable<WAccommodationDetailResponse> =
        getService().requestAccommodationDetail(accommodationId).applySchedulers()

    /** Room prices of [accommodationIds] for the stay and guests, keyed by accommodation id. */
    fun requestPrices(accommodationIds: List<Long>, checkInDate: String, checkOutDate: String, roomInfo: String, onlyUniqueRoom: Boolean): Flowable<WAccommodationPricesResponse> =
        getService().requestPrices(accommodationIds, checkInDate, checkOutDate, roomInfo, onlyUniqueRoom).applySchedulers()

    fun requestNearAccommodations(latitude: Double, longitude: Double): Flowable<WAccommodationsResponse> =
        getService().requestNearAccommodations(latitude, longitude).applySchedulers()

    /** Books the rate [priceModel] of accommodation [accommodationId] for the filter's stay and guests; data is the booking number. */
    fun requestCreateBooking(accommodationId: Long, accommodationName: String, priceModel: WPriceModel, filterModel: WausFilterModel): Flowable<BaseResponseModel<String>> {
        val parameter = AccommodationCreateBookingParameter().apply {
            this.accommodationId = accommodationId
            this.accommodationName = accommodationName
            adultNumber = filterModel.roomInfo.adultCount
            childAges.addAll(filterModel.roomInfo.children)
            agentId = priceModel.agentId
            agentPriceId = priceModel.agentPriceId
            roomId = priceModel.roomInfo.id
            roomName = priceModel.roomInfo.name
            name = priceModel.name
        }
        return getService().requestCreateBooking(filterModel.checkInDate, filterModel.checkOutDate, parameter.toJsonObject()).applySchedulers()
    }

    /** The refund policies of the rate ([agentId], [agentPriceId]) of room [roomId] for the stay and guests ([roomInfo]). */
    fun requestRoomDetail(accommodationId: Long, roomId: Long, checkInDate: String, checkOutDate: String, roomInfo: String, agentId: Int, agentPriceId: String): Flowable<WRefundPoliciesResponse> =
        getService().requestRefundPolicies(accommodationId, roomId, checkInDate, checkOutDate, roomInfo, agentId, agentPriceId).applySchedulers()
}
