/*
 * Fetches the bookings under a booking number, exposes the selected one through LiveData, and
 * requests refunds. requestBookingDetail selects a booking by id, or the first booking when
 * bookingId is -1, and fires finishEvent when nothing is found. requestRefund posts the returned
 * booking to updatedBookingDetail instead of bookingDetail. Load errors go to
 * internalErrorResponseLiveData and refund errors to refundErrorResponse, and both subscriptions
 * join compositeDisposable.
 */
package kr.co.belrato.waug.viewModels.ota.waus

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addToComposite
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.orders.v2.details.FenvoRioDTO
import kr.co.belrato.core.data.repository.ota.AccommodationRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent

@HiltViewModel
class WausBookingDetailViewModel @Inject constructor(
    private val accommodationRepository: AccommodationRepository
    ) : BaseViewModel2() {

    val bookingDetail: MutableLiveData<FenvoRioDTO> = MutableLiveData()
    val updatedBookingDetail: MutableLiveData<FenvoRioDTO> = MutableLiveData()
    val finishEvent = SingleLiveEvent()
    val internalErrorResponseLiveData: MutableLiveData<ErrorResponseDTO> = MutableLiveData()
    val refundErrorResponse: MutableLiveData<ErrorResponseDTO> = MutableLiveData()

    fun requestBookingDetail(bookingNumber: String, bookingId: Long) {
        val disposable = accommodationRepository.getBookings(bookingNumber)
            .subscribe({ responseDTONetworkState ->
                responseDTONetworkState.handleState({
                    // -1 means no specific booking was requested: show the first one
                    if (bookingId == -1L) {
                        if (it.isNotEmpty()) {
                            bookingDetail.value = it.first()
                        } else {
                            // An empty result leaves nothing to show, so finishEvent fires in
                            // place of a value.
                            finishEvent.call()
                        }
                    } else {
                        var hasItem = false
                        // The loop does not stop at a match, so duplicate ids set bookingDetail
                        // once per match and end on the last one. For example, with ids [5, 7],
                        // bookingId 7 selects the second booking, while bookingId 9 fires
                        // finishEvent.
                        it.forEach { booking ->
                            if (booking.id == bookingId) {
                                hasItem = true
                                bookingDetail.value = booking
                            }
                        }
                        if (!hasItem) {
                            finishEvent.call()
                        }
                    }
                }, {
                    internalErrorResponseLiveData.value = it
                })
            }, { })
        disposable.addToComposite(compositeDisposable)
    }

    fun requestRefund(bookingNumber: String, bookingId: Long, reason: String) {
        val disposable = accommodationRepository.refund(bookingNumber, bookingId, reason)
            .subscribe({ responseDTONetworkState ->
                responseDTONetworkState.handleState({
                    // This holds the booking exactly as the refund call returns it, and
                    // bookingDetail is left as it was.
                    updatedBookingDetail.value = it
                }, {
                    refundErrorResponse.value = it
                })
            }, { })
        disposable.addToComposite(compositeDisposable)
    }
}
