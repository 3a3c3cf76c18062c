/*
 * Sends comma-separated coupon codes to the internal API's bulk download and reports the outcome
 * through two LiveData fields. One carries the server message and the other carries a parsed error
 * model.
 */
package kr.co.belrato.waug.viewModels

import androidx.lifecycle.MutableLiveData
import errorhandling.RetrofitErrorHandler
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.retrofit.internal.InternalErrorResponseModel
import kr.co.belrato.waug.retofit.internal.InternalAPIController

class OrderAddCouponViewModel : BaseViewModel() {

    val messageLiveData = MutableLiveData<String>()
    val errorLiveData = MutableLiveData<InternalErrorResponseModel>()

    fun requestDownloadCoupon(codes: String) {

        val split = codes.split(",")

        val codeList = mutableListOf<String>()

        // Each comma-separated piece is trimmed and kept, blank ones included.
        split.forEach { codeList.add(it.trim()) }

        val addDisposable = InternalAPIController.instance.requestDownloadCouponBulk(codeList)
                .subscribe({

                    messageLiveData.value = it.message

                }) { error ->

                    val disposable = RetrofitErrorHandler.instance.handleError(error, InternalErrorResponseModel::class.java)
                            .subscribe ({
                                errorLiveData.value = it

                            }, {
                                // Runs when the error cannot be parsed into
                                // InternalErrorResponseModel. messageLiveData then carries the raw
                                // failure text, so it holds either the success message or that
                                // text.
                                messageLiveData.value = error.message ?: error.toString()
                            })

                    addDisposable(disposable)
                }

        // Both the outer subscription and the one made in the error callback go to addDisposable.
        addDisposable(addDisposable)
    }
}
