/*
 * Loads one booking's details and sends refund requests, publishing each outcome through
 * observable holders for a screen to watch. requestBookingsDetail fetches every booking under a
 * booking number and picks one to show, or fires finishEvent when none fits. requestToRefund posts
 * the server reply, or a parsed error. Both methods register their subscriptions through
 * addDisposable, and every API failure is converted to InternalErrorResponseModel before it is
 * published.
 */
package kr.co.belrato.waug.viewModels.waus

import androidx.lifecycle.MutableLiveData
import errorhandling.RetrofitErrorHandler
import ota.OTAAPIController
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.retrofit.internal.InternalErrorResponseModel
import kr.co.belrato.waug.model.waus.reserves.WBookingModel
import event.SingleLiveEvent

class WausBookingDetailViewModel : BaseViewModel() {
    val bookingDetailLiveData: MutableLiveData<WBookingModel> = MutableLiveData<WBookingModel>()
    val refundLiveData: MutableLiveData<Any> = MutableLiveData<Any>()
    val finishEvent: SingleLiveEvent<Any> = SingleLiveEvent<Any>()

    val internalErrorResponseLiveData: MutableLiveData<InternalErrorResponseModel> =
        MutableLiveData<InternalErrorResponseModel>()
    val failToRefundLiveData: MutableLiveData<InternalErrorResponseModel> =
        MutableLiveData<InternalErrorResponseModel>()

    fun requestBookingsDetail(
        bookingNumber: String,
        idx: Long
    ) {
        addDisposable(OTAAPIController.instance
            .getBookings(bookingNumber)
            .subscribe({
                // An idx of -1 means any booking under the number will do, so the first booking in
                // the response is shown, and an empty list closes the screen.
                if (idx == -1L) {
                    if (it.data.size > 0) bookingDetailLiveData.value = it.data.first()
                    else finishEvent.call()
                } else {
                    // state records whether any booking matched idx. The loop does not stop at a
                    // match, so with duplicate ids the last match is the one left in
                    // bookingDetailLiveData.
                    var state = false
                    it.data.forEach { booking ->
                        if (booking.id == idx) {
                            state = true
                            bookingDetailLiveData.value = booking
                        }
                    }
                    if (!state) finishEvent.call()
                }
            }, {
                // The raw error is parsed into InternalErrorResponseModel. If that parsing itself
                // fails, the empty handler drops the failure and nothing is published.
                addDisposable(
                    RetrofitErrorHandler.instance
                        .handleError(it, InternalErrorResponseModel::class.java)
                        .subscribe({ error ->
                            internalErrorResponseLiveData.value = error
                        }, {

                        })
                )
            })
        )
    }

    fun requestToRefund(
        bookingNumber: String,
        idx: Long,
        reason: String
    ) {
        addDisposable(OTAAPIController.instance
            .requestRefund(bookingNumber, idx, reason)
            .subscribe({
                refundLiveData.value = it
            }, {
                // Refund failures go to failToRefundLiveData instead of
                // internalErrorResponseLiveData, so the screen can tell them apart from failures
                // to load.
                addDisposable(
                    RetrofitErrorHandler.instance
                        .handleError(it, InternalErrorResponseModel::class.java)
                        .subscribe({ error ->
                            failToRefundLiveData.value = error
                        }, {

                        })
                )
            })
        )
    }
}
