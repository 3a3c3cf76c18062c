/*
 * Each method makes one call through the InternalAPIController instance and hands its subscription
 * to addDisposable, so it is disposed when the view model is cleared. A success writes the
 * response's data into that call's own LiveData. The three calls do not depend on each other, so
 * the screen decides when each runs.
 */
package kr.co.belrato.waug.viewModels

import androidx.lifecycle.MutableLiveData
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.internal.members.MemberModel
import kr.co.belrato.waug.model.internal.members.cart.CartV2Model
import kr.co.belrato.waug.model.internal.members.cart.activities.ActivityCartParameter
import kr.co.belrato.waug.model.internal.orders.v1.OrdersRequestDataModel
import kr.co.belrato.waug.model.internal.orders.v1.OrdersRequestParameter
import kr.co.belrato.waug.retofit.internal.InternalAPIController

/**
 * The older date-range reserve details' calls: the member (for the phone check), adding the goods
 * to the cart and ordering them. A failed member call goes to [internalErrorResponseLiveData], a
 * failed cart or order call to [errorLiveData].
 */
class ReserveViewModel2 : BaseViewModel() {

    /**
     * The response's data is published as it is and may be null.
     */
    val checkMemberLiveData = MutableLiveData<MemberModel?>()
    val cartAddedLiveData = MutableLiveData<CartV2Model?>()
    val reserveLiveData = MutableLiveData<OrdersRequestDataModel?>()
    /**
     * The cart and order calls share this LiveData, so an observer cannot tell which of the two
     * failed.
     */
    val errorLiveData = MutableLiveData<ErrorResponseDTO>()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    fun requestMemberInfo() {
        addDisposable(
            InternalAPIController.getInstance().requestMemberInfo()
                .subscribe({
                    checkMemberLiveData.value = it.data
                }, {
                    // Member failures stay apart from errorLiveData, so the screen can handle the
                    // phone check on its own.
                    internalErrorResponseLiveData.value = it.toErrorModel()
                })
        )
    }

    fun addToCart(parameter: ActivityCartParameter) {
        addDisposable(
            InternalAPIController.getInstance().requestAddActivityInCart(parameter)
                .subscribe({
                    cartAddedLiveData.value = it.data
                }, {
                    errorLiveData.value = it.toErrorModel()
                })
        )
    }

    fun order(parameter: OrdersRequestParameter) {
        addDisposable(
            InternalAPIController.getInstance().requestOrders(parameter)
                .subscribe({
                    reserveLiveData.value = it.data
                }, {
                    errorLiveData.value = it.toErrorModel()
                })
        )
    }
}
