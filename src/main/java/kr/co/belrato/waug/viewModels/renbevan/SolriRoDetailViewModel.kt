/*
 * Loads one rail booking's details and requests its refund, reporting results through LiveData.
 * requestBookingsDetail fetches every booking under a booking number and keeps the one whose id
 * equals the order number, firing finishEvent when none matches. requestToRefund sends the refund
 * and routes the outcome to refundLiveData or failToRefundLiveData.
 */
package kr.co.belrato.waug.viewModels.renbevan

import androidx.lifecycle.MutableLiveData
import errorhandling.RetrofitErrorHandler
import ota.OTAAPIController
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.internal.orders.v2.detail.renbevan.SolriRoModel
import kr.co.belrato.waug.model.retrofit.internal.InternalErrorResponseModel
import kr.co.belrato.waug.model.waus.response.RenbevanBookingsResponse
import event.SingleLiveEvent

class SolriRoDetailViewModel : BaseViewModel() {

    val bookingDetailLiveData: MutableLiveData<SolriRoModel> = MutableLiveData()
    val refundLiveData: MutableLiveData<Any> = MutableLiveData()
    val finishEvent: SingleLiveEvent<Any> = SingleLiveEvent()
    val internalErrorResponseLiveData: MutableLiveData<InternalErrorResponseModel> = MutableLiveData()
    /**
     * Kept apart from internalErrorResponseLiveData so refund failures reach observers separately
     * from detail-load failures.
     */
    val failToRefundLiveData: MutableLiveData<InternalErrorResponseModel> = MutableLiveData()

    fun requestBookingsDetail(bookingNumber: String, orderNumber: Long) {
        val disposable = OTAAPIController.instance.requestRenbevanBookings(bookingNumber)
            .subscribe({ result: RenbevanBookingsResponse ->
                var isFindOrder = false

                // The loop does not stop at a match: if several entries share the id, each is set
                // in turn and the last one stays.
                result.data.forEach {
                    if (it.id == orderNumber) {
                        bookingDetailLiveData.setValue(it)
                        isFindOrder = true
                    }
                }

                // No booking with this id: close the screen
                if (isFindOrder == false) {
                    // An empty data list also ends up here and fires finishEvent.
                    finishEvent.call()
                }

            }, { error ->
                RetrofitErrorHandler.instance.handleError(error, InternalErrorResponseModel::class.java)
                    .subscribe({
                        // Errors from the detail request go to internalErrorResponseLiveData; a
                        // failure to parse the error is ignored.
                        internalErrorResponseLiveData.setValue(it)
                    }, {
                    })
                    .also { addDisposable(it) }
            })

        addDisposable(disposable)
    }

    fun requestToRefund(bookingNumber: String, orderNumber: Long) {
        val disposable = OTAAPIController.instance.requestRenbevanRefund(bookingNumber = bookingNumber, orderNumber = orderNumber, refundReason = "")
            .subscribe({ result ->
                refundLiveData.setValue(result)
            }, { error ->
                RetrofitErrorHandler.instance.handleError(error, InternalErrorResponseModel::class.java)
                    .subscribe({
                        failToRefundLiveData.setValue(it)
                    }, {
                    })
                    .also { addDisposable(it) }
            })

        addDisposable(disposable)
    }
}
