/*
 * Sends coupon codes to the internal API and loads the member's coupon list. Results go out
 * through LiveData fields that a screen observes. Each request subscribes once and posts either a
 * success value or an error model. Every subscription, including those created inside error
 * callbacks, is handed to addDisposable from the base view model.
 */
package kr.co.belrato.waug.viewModels

import androidx.lifecycle.MutableLiveData
import errorhandling.RetrofitErrorHandler
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.internal.responses.CouponsResponse
import kr.co.belrato.waug.model.retrofit.internal.InternalErrorResponseModel
import kr.co.belrato.waug.retofit.internal.InternalAPIController

class CouponViewModel : BaseViewModel() {

    val addCouponLiveData = MutableLiveData<String>()
    val couponsLiveData = MutableLiveData<CouponsResponse>()

    val failToAddCouponLiveData = MutableLiveData<InternalErrorResponseModel>()
    val failToCouponsLiveData = MutableLiveData<InternalErrorResponseModel>()

    /**
     * Splits the input on commas and trims each piece, so "A1, B2 ,C3" becomes [A1, B2, C3]. Blank
     * pieces are kept, not removed, and all pieces go to the bulk download in one request.
     */
    fun requestDownloadCoupon(codes: String) {

        val split = codes.split(",")

        val codeList = mutableListOf<String>()

        split.forEach { codeList.add(it.trim()) }

        val addDisposable = InternalAPIController.instance.requestDownloadCouponBulk(codeList)
                .subscribe({

                    addCouponLiveData.value = it.message

                }) { error ->

                    val disposable = RetrofitErrorHandler.instance.handleError(error, InternalErrorResponseModel::class.java)
                            .subscribe({

                                failToAddCouponLiveData.value = it

                            }, {
                                // Runs when the error cannot be turned into an
                                // InternalErrorResponseModel. The raw throwable text then goes to
                                // the success LiveData, so its observer also receives failure
                                // text.
                                addCouponLiveData.value = error.message ?: error.toString()
                            })

                    // The error-handling subscription only exists after a failure, so it is
                    // registered here rather than with the outer one.
                    addDisposable(disposable)
                }

        addDisposable(addDisposable)
    }

    fun requestCoupons(pIsAfterDate : Boolean, pPage: Int) {
        val couponDisposable = InternalAPIController.instance.requestMemberCoupons(pIsAfterDate, pPage)
                .subscribe({

                    couponsLiveData.value = it

                }) { error ->

                    val disposable = RetrofitErrorHandler.instance.handleError(error, InternalErrorResponseModel::class.java)
                            .subscribe({

                                failToCouponsLiveData.value = it

                            }, {

                            })

                    addDisposable(disposable)
                }

        addDisposable(couponDisposable)
    }
}
