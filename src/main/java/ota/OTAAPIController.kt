package ota

import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Flowable
import kr.co.belrato.waug.model.waus.response.WAreasResponse
import kr.co.belrato.waug.model.waus.response.WBookingResponse
import kr.co.belrato.waug.model.waus.response.WBookingsResponse
import kr.co.belrato.waug.model.waus.response.WSearchContentsResponse
import kr.co.belrato.waug.retofit.bases.BaseOTAAPIController
import kr.co.belrato.waug.util.applySchedulers

/**
 * The older accommodation (Waus) API controller; callers share [instance], which must be given a
 * context through init before its first request.
 */
class OTAAPIController : BaseOTAAPIController() {
    companion object {
        val instance: OTAAPIController by lazy { OTAAPIController() }
    }

    fun requestAreas(code: String): Flowable<WAreasResponse> = getService().requestAreas(code).applySchedulers()

    fun requestPopularAreas(code: String): Flowable<WAreasResponse> = getService().requestPopularAreas(code).applySchedulers()

    /** At most [limit] accommodations come with the matching areas. */
    fun requestSearchContents(code: String, keyword: String, limit: Int): Flowable<WSearchContentsResponse> =
        getService().requestSearchContents(code, keyword, limit).applySchedulers()

    fun getBookings(bookingNumber: String): Flowable<WBookingsResponse> = getService().getBookings(bookingNumber).applySchedulers()

    fun requestRefund(bookingNumber: String, idx: Long, reason: String): Flowable<WBookingResponse> =
        getService().requestRefund(bookingNumber, idx, JsonObject().apply { addProperty("reason", reason) }).applySchedulers()
}
