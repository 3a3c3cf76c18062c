/*
 * Loads the detail list for one booking and runs its refund flow, either for the whole booking or
 * for one traveler. requestRefundQuotationOrDetails records which booking and traveler are chosen.
 * Based on the refundable type, it fetches either a quotation or the past refund detail into
 * refundDetail and then fires moveToRefundDetailEvent. requestWeldaLorRefund later reads that
 * recorded state to submit the refund. It then re-fetches the booking so that bookingDetailModel
 * shows the result. Each request posts a loading flag while it runs, and every subscription is
 * added to compositeDisposable.
 */
package kr.co.belrato.waug.ota.weldaLor.booking.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.entity.weldaLor.PassRefundDetailEntity
import kr.co.belrato.core.data.entity.weldaLor.PassTravelerBookingDetailEntity
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.WeldaLorBookingDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.repository.ota.WeldaLorRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent

@HiltViewModel
class WeldaLorBookingDetailViewModel @Inject constructor(
    private val weldaLorRepository: WeldaLorRepository
) : BaseViewModel2() {

    /**
     * Both stay at these defaults until initRequireData sets them.
     */
    var bookingNumber: String = ""
    var bookingId: Long = -1
    var isRefundAll: Boolean = false
    var refundBookingInfo: WeldaLorBookingDTO? = null
    /**
     * Null means the whole booking is refunded. It is passed unchanged to requestRefund and also
     * filters refundTravelerList.
     */
    private var refundTravelerID: Long? = null
    var refundType: String? = null

    val bookingDetailModel = MutableLiveData<List<WeldaLorBookingDTO>>()
    /**
     * Only the booking list fetch drives this flag; the refund requests use loadingEvent instead.
     */
    val bottomLoadingEvent = MutableLiveData<Boolean>()
    val loadingEvent = MutableLiveData<Boolean>()
    val refundDetail = MutableLiveData<PassRefundDetailEntity>()

    val moveToRefundDetailEvent = SingleLiveEvent()
    val refundResultEvent = SingleLiveEvent()
    val errorEvent = MutableLiveData<ErrorResponseDTO>()

    private fun requestWeldaLorRefundDetail(bookingId: Long, travelerId: Long? = null) {
        weldaLorRepository.getRefundDetail(bookingId, travelerId)
            .doOnSubscribe {
                loadingEvent.postValue(true)

            }
            .doOnTerminate {
                loadingEvent.postValue(false)

            }
            .subscribe({ res ->
                refundDetail.value = res
                // Fired after refundDetail is assigned, so an observer reacting to the event
                // already sees the new detail.
                moveToRefundDetailEvent.call()

            }, { e ->
                e.printStackTrace()
                errorEvent.value = e.toErrorModel()

            }).addTo(compositeDisposable)
    }

    /**
     * Differs from requestWeldaLorRefundDetail only in the repository call; both deliver into
     * refundDetail and the same events.
     */
    private fun requestWeldaLorRefundQuotation(bookingId: Long, travelerId: Long? = null) {
        weldaLorRepository.getRefundQuotation(bookingId, travelerId)
            .doOnSubscribe {
                loadingEvent.postValue(true)

            }
            .doOnTerminate {
                loadingEvent.postValue(false)

            }
            .subscribe({ res ->
                refundDetail.value = res
                moveToRefundDetailEvent.call()

            }, { e ->
                e.printStackTrace()
                errorEvent.value = e.toErrorModel()

            }).addTo(compositeDisposable)
    }

    /**
     * Each call builds a new mapped LiveData. An index past the end, such as 3 on a two-item list,
     * yields null rather than throwing.
     */
    fun getCurrentBookingDetail(index: Int): LiveData<WeldaLorBookingDTO?> {
        return bookingDetailModel.map {
            it.getOrNull(index)
        }
    }

    fun initRequireData(
        bookingNumber: String,
        bookingId: Long,
    ) {
        this.bookingNumber = bookingNumber
        this.bookingId = bookingId
    }

    /**
     * A null data field keeps the previous list. A failure is only printed and does not reach
     * errorEvent.
     */
    fun requestWeldaLorBookingsDetail(bookingNumber: String) {
        weldaLorRepository.getBooking(bookingNumber)
            .doOnSubscribe {
                bottomLoadingEvent.postValue(true)
            }
            .doOnTerminate {
                bottomLoadingEvent.postValue(false)
            }
            .subscribe({ res ->
                res.data?.let { detailData ->
                    bookingDetailModel.value = detailData
                }
            }, { e ->
                e.printStackTrace()
            }).addTo(compositeDisposable)
    }

    fun requestWeldaLorRefund() {

        // Does nothing unless requestRefundQuotationOrDetails has already stored a booking with a
        // non-null number and id.
        refundBookingInfo?.bookingNum?.let { refundBookingNum ->
            refundBookingInfo?.id?.let { refundBookingId ->
                weldaLorRepository.requestRefund(
                    refundBookingNum,
                    refundBookingId,
                    "",
                    refundTravelerID,
                )
                    .flatMap {
                        // The refund response is dropped. The booking is re-fetched only after the
                        // refund succeeds, and a failure in either call goes to the error handler.
                        return@flatMap weldaLorRepository.getBooking(refundBookingNum)
                    }
                    .doOnSubscribe {
                        loadingEvent.postValue(true)

                    }
                    .doOnTerminate {
                        loadingEvent.postValue(false)

                    }
                    .subscribe({ res ->
                        res.data?.let { detailData ->
                            bookingDetailModel.value = detailData
                        }
                        // Fired even when the refreshed data is null, so observers learn the
                        // refund went through.
                        refundResultEvent.postValue(Unit)

                    }, { e ->
                        e.printStackTrace()
                        errorEvent.postValue(e.toErrorModel())

                    }).addTo(compositeDisposable)
            }
        }
    }

    val refundTravelerList: List<PassTravelerBookingDetailEntity>
        get() {
            // The inner returns exit the getter directly. With travelers 5 and 7 and a stored id
            // of 7, it yields only traveler 7. An id of 9 yields an empty list, a null id yields
            // all travelers, and missing detail info yields an empty list.
            return refundBookingInfo?.bookingDetailInfo?.let { bookingDetailInfo ->
                refundTravelerID?.let { refundTravelerId ->
                    return bookingDetailInfo.travelers.firstOrNull {
                        it.id == refundTravelerId
                    }?.let {
                        listOf(it)
                    } ?: emptyList()
                } ?: return bookingDetailInfo.travelers
            } ?: emptyList()
        }

    fun requestRefundQuotationOrDetails(
        bookingInfo: WeldaLorBookingDTO,
        travelerId: Long? = null
    ) {
        // This stores which booking and traveler are being refunded, so requestWeldaLorRefund
        // and refundTravelerList must run after this call.
        refundBookingInfo = bookingInfo
        refundTravelerID = travelerId
        // A traveler-level refund reads that traveler's type. If the id matches no traveler, the
        // type is null.
        refundType = if (travelerId != null) {
            bookingInfo.bookingDetailInfo?.travelers?.firstOrNull {
                it.id == travelerId
            }?.refundAbleType
        } else {
            bookingInfo.bookingDetailInfo?.refundAbleType
        }
        isRefundAll = travelerId == null
        // Any other type, including null, sends no request, though the booking, traveler and flags
        // above stay stored.
        when (refundType) {
            "MANUAL", "AUTO" -> {
                requestWeldaLorRefundQuotation(bookingInfo.id, travelerId)
            }
            "REFUNDED" -> {
                requestWeldaLorRefundDetail(bookingInfo.id, travelerId)
            }
        }
    }
}
