/*
 * Loads the member's cart and member info, creates an order from the cart and deletes cart items
 * through InternalRepository, publishing each outcome to LiveData the screen observes. Each
 * request subscribes to a repository stream, branches on NetworkState, and registers the
 * subscription with compositeDisposable from BaseViewModel2. Success payloads go to one LiveData
 * per request. Server errors go to internalErrorResponseLiveData, except for order creation, whose
 * errors go to orderErrorLiveData so the screen can tell payment failures apart.
 */
package kr.co.belrato.waug.viewModels

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.members.carts.CartDTO
import kr.co.belrato.core.data.model.response.orders.v2.cart.CartOrderParameter
import kr.co.belrato.core.data.model.response.orders.v2.cart.OrderNumberDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent

@HiltViewModel
class CartListViewModel @Inject constructor(
    private val internalRepository: InternalRepository
) : BaseViewModel2() {

    /**
     * 장바구니 정보 가져오기
     * */
    val cartListLiveData = MutableLiveData<List<CartDTO>>()
    /**
     * Only the Success and Error states change LiveData. Any other NetworkState and any thrown
     * error are dropped, so cartListLiveData keeps its last value.
     */
    fun requestCartList2() {
        internalRepository.requestCarts()
            .subscribe({
                when (it) {
                    is NetworkState.Success -> {
                        cartListLiveData.value = it.data
                    }
                    is NetworkState.Error -> {
                        internalErrorResponseLiveData.value = it.error
                    }
                    else -> Unit
                }
            }, {
                // 오류는 무시
            }).addTo(compositeDisposable)
    }

    val checkMemberLiveData = MutableLiveData<MemberDTO>()
    fun requestMemberInfo() {
        internalRepository.requestMemberInfo()
            .subscribe({
                when (it) {
                    is NetworkState.Success -> {
                        checkMemberLiveData.value = it.data
                    }
                    is NetworkState.Error -> {
                        internalErrorResponseLiveData.value = it.error
                    }
                    else -> Unit
                }
            }, {
                // 오류는 무시
            }).addTo(compositeDisposable)
    }

    /**
     * 결제 요청
     * */
    val orderNumberLiveData = MutableLiveData<OrderNumberDTO>()
    /**
     * Errors here go to orderErrorLiveData rather than internalErrorResponseLiveData, so a failed
     * order is reported separately from ordinary network errors.
     */
    fun requestCreateOrder(cartOrderParameter: CartOrderParameter) {
        internalRepository.createCartOrder(cartOrderParameter)
            .subscribe({
                when (it) {
                    is NetworkState.Success -> {
                        orderNumberLiveData.value = it.data
                    }
                    is NetworkState.Error -> {
                        orderErrorLiveData.value = it.error
                    }
                    else -> Unit
                }
            }, {
                // 오류는 무시
            }).addTo(compositeDisposable)
    }

    /**
     * 장바구니 삭제 요청
     * */
    val disposables = SingleLiveEvent()
    /**
     * Success fires the disposables event with no payload, so observers only learn that the
     * deletion finished; the updated cart is not fetched here. A thrown error is converted with
     * toErrorModel into internalErrorResponseLiveData.
     */
    fun requestDeleteCarts(cartIds: ArrayList<Long>) {
        internalRepository.deleteCartItems(cartIds).apply {
            subscribe({
                disposables.call()
            }, {
                internalErrorResponseLiveData.value = it.toErrorModel()
            }).addTo(compositeDisposable)
        }
    }

    /**
     * 장바구니 결제 오류 종류 체크
     * */
    val orderErrorLiveData = MutableLiveData<ErrorResponseDTO>()

    /**
     * 네트워크 통신 무결성 오류 체크
     * */
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()
}
