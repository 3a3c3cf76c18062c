/*
 * Backs a Renbevan booking detail screen. requestBookingsDetail fetches every booking under a
 * booking number and keeps the one with the matching id. requestToRefund sends a refund request
 * for that same number and id. The loaded booking and the refunded booking go to separate
 * LiveData, and load errors and refund errors are split the same way. finishEvent closes the
 * screen when the load stream fails.
 */
package kr.co.belrato.waug.viewModels.ota.renbevan

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.orders.v2.details.SolriRoDTO
import kr.co.belrato.core.data.repository.ota.RenbevanRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent

/**
 * Loads one Renbevan booking by its number and id, and requests its refund.
 */
@HiltViewModel
class SolriRoDetailViewModel @Inject constructor(
    private val renbevanRepository: RenbevanRepository
) : BaseViewModel2() {

    val bookingDetailLiveData = MutableLiveData<SolriRoDTO>()
    val refundedBookingLiveData = MutableLiveData<SolriRoDTO>()
    val finishEvent = SingleLiveEvent()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()
    /**
     * This is kept apart from internalErrorResponseLiveData, so load errors and refund errors
     * reach different observers.
     */
    val refundErrorLiveData = MutableLiveData<ErrorResponseDTO>()

    fun requestBookingsDetail(
        bookingNumber: String,
        bookingId: Long
    ) {
        // getBookings takes only the booking number, so the match on bookingId happens here on the
        // client.
        val disposable = renbevanRepository.getBookings(bookingNumber)
            .subscribe({ state ->
                handleState(
                    state = state,
                    success = { response ->
                        var isExist = false
                        response.forEach {
                            // The loop never stops early. If two entries share the id,
                            // bookingDetailLiveData is set twice and the last match is the value
                            // that remains.
                            if (it.id == bookingId) {
                                isExist = true
                                bookingDetailLiveData.value = it
                            }
                        }
                        // Close the screen when no booking matches the id
                        if (!isExist) {
                            finishEvent.call()
                        }
                    },
                    error = internalErrorResponseLiveData::setValue
                )
            }, { finishEvent.call() })
        disposable.addTo(compositeDisposable)
    }

    fun requestToRefund(
        bookingNumber: String,
        bookingId: Long
    ) {
        // A successful refund does not touch bookingDetailLiveData. The refunded booking is
        // published only on refundedBookingLiveData.
        val disposable = renbevanRepository.requestRefund(bookingNumber, bookingId, "")
            .subscribe({ state ->
                handleState(
                    state = state,
                    success = refundedBookingLiveData::setValue,
                    error = refundErrorLiveData::setValue
                )
            }, {})
        disposable.addTo(compositeDisposable)
    }

}
