/*
 * Handles coupons for one order. It lists the coupons for an order number, page by page, and
 * fetches the coupon amount for an order number and code. Each call subscribes to the repository
 * once and adds the subscription to compositeDisposable. Successes go to couponListLiveData or
 * amountLiveData, error responses go to separate error LiveData, and stream errors are dropped.
 */
package kr.co.belrato.waug.viewModels

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.members.MemberCouponDTO
import kr.co.belrato.core.data.model.response.orders.OrderCouponAmountDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class OrderCouponViewModel @Inject constructor(
    private val repository: InternalRepository,
) : BaseViewModel2() {

    val couponListLiveData = MutableLiveData<OrderCouponEntity>()
    val amountLiveData = MutableLiveData<OrderCouponAmountDTO>()
    val errorLiveData = MutableLiveData<ErrorResponseDTO>()

    /**
     * Receives only errors from requestOrderCouponAmount, kept apart from list errors in
     * errorLiveData, so observers can tell the two failures apart.
     */
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    fun requestOrderCouponAmount(orderNumber: String, code: String) {
        repository.requestOrderCouponAmount(orderNumber, code)
            .subscribe(
                {
                    when (it) {
                        is NetworkState.Success -> amountLiveData.value = it.data
                        is NetworkState.Error -> internalErrorResponseLiveData.value = it.error
                    }
                },
                { }
            ).addTo(compositeDisposable)
    }

    /**
     * couponCount is the response's count rather than coupons.size, and a null list is replaced by
     * an empty one. Results are stored with setValue, so they must arrive on the main thread.
     */
    fun requestOrderCouponList(orderNum: String, usable: Boolean, page: Int) {
        repository.requestOrderCoupons(orderNum, usable, page)
            .subscribe(
                {
                    when (it) {
                        is NetworkState.Success -> {
                            couponListLiveData.value =
                                OrderCouponEntity(it.data.count, it.data.data ?: listOf())
                        }
                        is NetworkState.Error -> {
                            errorLiveData.value = it.error
                        }
                    }
                },
                { }
            ).addTo(compositeDisposable)
    }

    data class OrderCouponEntity(
        val couponCount: Int,
        val coupons: List<MemberCouponDTO>
    )
}
