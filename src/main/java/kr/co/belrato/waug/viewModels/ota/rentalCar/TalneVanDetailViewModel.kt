/*
 * Works out which rental booking to show, either from a VIEW deep link or from intent extras, and
 * publishes it as a BookingKey. When the key is incomplete, it fires finishEvent instead.
 * requestBookingsDetail fetches the bookings for a booking number and puts the one whose id
 * matches into booking. requestToRefund puts the refund result into bookingDetail. Failures while
 * loading go to internalErrorResponseLiveData, and failures while refunding go to errorResponse,
 * so the two kinds of error reach different observers.
 */
package kr.co.belrato.waug.viewModels.ota.rentalCar

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.orders.v2.details.TalneVanDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.repository.ota.RentalCarRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent

@HiltViewModel
class TalneVanDetailViewModel @Inject constructor(
    private val rentalCarRepository: RentalCarRepository
) : BaseViewModel2() {
    
    val bookingKey = MutableLiveData<BookingKey>()
    val booking = MutableLiveData<TalneVanDTO>()
    val bookingDetail = MutableLiveData<TalneVanDTO>()
    val finishEvent = SingleLiveEvent()
    val showProgressEvent = SingleLiveEvent()
    val hideProgressEvent = SingleLiveEvent()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()
    val errorResponse = MutableLiveData<ErrorResponseDTO>()
    
    /**
     * A plain class, not a data class, so two keys with equal fields are not equal.
     */
    class BookingKey(val bookingNumber: String, val bookingId: Long)
    
    fun init(intent: android.content.Intent) {
        if (intent.action == android.content.Intent.ACTION_VIEW) {
            handleDeepLinkData(intent)
        } else {
            val bookingNumber = intent.getStringExtra("bookingNumber") ?: ""
            // -1 is the missing-value sentinel; an id of -1 cannot be told apart from a missing
            // extra.
            val bookingId = intent.getLongExtra("bookingId", -1)
            
            if (bookingNumber.isEmpty() || bookingId == -1L) {
                finishEvent.call()
                return
            }
            
            bookingKey.value = BookingKey(bookingNumber, bookingId)
        }
    }
    
    private fun handleDeepLinkData(intent: android.content.Intent) {
        val dataUri = intent.data
        
        if (dataUri == null) {
            finishEvent.call()
            return
        }
        
        val bookingNumber = dataUri.lastPathSegment ?: ""
        
        // toLong throws on text that is not a number, and the catch turns that into -1. For a path
        // ending in ABC123 with query bookingId=42, the key becomes ("ABC123", 42); bookingId=x
        // gives -1, which finishes the screen.
        val bookingId = try {
            val bookingIdString = dataUri.getQueryParameter("bookingId")
            bookingIdString?.toLong() ?: -1L
        } catch (e: Exception) {
            -1L
        }
        
        if (bookingNumber.isNotEmpty() && bookingId != -1L) {
            bookingKey.value = BookingKey(bookingNumber, bookingId)
        } else {
            finishEvent.call()
        }
    }
    
    fun requestBookingsDetail(bookingNumber: String, bookingId: Long) {
        rentalCarRepository.getBookings(bookingNumber)
            .subscribe({ res ->
                res.handleState({
                    // An id of -1 means any booking will do, so the first item is taken, and an
                    // empty list finishes the screen.
                    if (bookingId == -1L) {
                        if (it.isNotEmpty()) {
                            booking.value = it.first()
                        } else {
                            finishEvent.call()
                        }
                        return@handleState
                    }
                    
                    var isExist = false
                    
                    // The loop does not stop at the first match, so if ids repeat, the last
                    // matching item is the one left in booking.
                    it.forEach { item ->
                        if (item.id == bookingId) {
                            booking.value = item
                            isExist = true
                        }
                    }
                    
                    // If nothing matches the id, the screen finishes rather than showing an
                    // unrelated booking.
                    if (!isExist) {
                        finishEvent.call()
                    }
                }, {
                    // This is an error state inside a response that arrived successfully; the
                    // callback below handles a failed call instead.
                    internalErrorResponseLiveData.value = it
                })
            }, {
                // toErrorModel turns the thrown failure into an ErrorResponseDTO so that observers
                // get a single error type.
                internalErrorResponseLiveData.value = it.toErrorModel()
            })
            .addTo(compositeDisposable)
    }
    
    fun requestToRefund(bookingNumber: String, bookingId: Long) {
        rentalCarRepository.refund(bookingNumber, bookingId, "")
            .subscribe({ res ->
                res.handleState({
                    // The refund result goes to bookingDetail, leaving booking as it was loaded.
                    bookingDetail.value = it
                }, {
                    errorResponse.value = it
                })
            }, {
                // a failed call also goes to errorResponse
                errorResponse.value = it.toErrorModel()
            })
            .addTo(compositeDisposable)
    }
}
