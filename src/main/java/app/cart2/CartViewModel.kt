package app.cart2

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.carts.CartDTO
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.dto.orders.v2.cart.OrderNumberDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kr.co.belrato.core.model.response.ResponseDTO
import network.ApiResult
import selection.SelectionState

class CartViewModel {
    class OrderEligibilityCheck {

        suspend fun create(
            cartItems: List<Any>,
            cartBannersVisible: Boolean,
            isLoading: Boolean,
            isValidReceiverInfo: Boolean,
            totalPrice: Double
        ): Boolean {

            return cartItems.isNotEmpty() &&    // 장바구니 선택된 상품 존재
                    !cartBannersVisible &&      // 배너 표시되지 않음
                    !isLoading &&               // 로딩 중 아님
                    isValidReceiverInfo &&      // 리시버 정보가 유효함
                    totalPrice == 0.0           // 가격이 0일 때만 주문 가능
        }
    }

    class ListPairEmptyCheck {

        suspend fun create(
            cartBannerList: List<Any>,
            soldoutCartBannerList: List<Any>
        ): Boolean {

            // This is true when the banner list is empty or the sold-out list has items.
            return cartBannerList.isEmpty() || soldoutCartBannerList.isNotEmpty()
        }
    }

    class ListsNotBothEmptyCheck {

        suspend fun create(
            cartBannerList: List<Any>,
            soldoutCartBannerList: List<Any>
        ): Boolean {

            // This is false only when both lists are empty.
            return cartBannerList.isNotEmpty() || soldoutCartBannerList.isNotEmpty()
        }
    }

    class NonNegativeDifference {

        suspend fun create(
            minOf: Double,
            totalPrice: Double
        ): Double {
            val value = minOf - totalPrice
            // The difference is clamped at zero, e.g. 30000 - 25000 = 5000, while 30000 - 40000
            // gives 0.0.
            return if (value > 0) value else 0.0
        }
    }

    class UnorderableIdsCheck {

        // Ids of carts that are not orderable, compared as sets against the given ids
        suspend fun create(
            cartBannerList: List<Int>,
            cartItems: List<CartDTO>
        ): Boolean {
            val cartItemIds = cartItems.filterNot { it.orderable }.map { it.id }
            // This is true when some non-orderable cart id is missing from cartBannerList, e.g.
            // non-orderable {3, 5} minus {3} leaves {5}, so true. Duplicate ids collapse in the
            // sets.
            return cartItemIds.toSet().subtract(cartBannerList.toSet()).isNotEmpty()
        }
    }

    class FilterCartsByIdSet {
        suspend fun create(
            cartBannerList: List<CartDTO>,
            it: List<Int>
        ): List<CartDTO> {

            // The result keeps the order of cartBannerList, and repeated ids do not repeat items.
            return cartBannerList.filter { cartBanner ->
                cartBanner.id in it
            }
        }
    }

    class SelectionStateMapper {
        suspend fun create(
            cartBannerList: List<CartDTO>,
            selectedIds: List<Int>
        ): SelectionState {
            return if (selectedIds.isEmpty()) {
                SelectionState.Unselected
            } else {
                // Only the counts are compared, so two selected ids against a two-item list give
                // Selected whichever ids they are.
                val allSelected = selectedIds.size == cartBannerList.map { it.id }.size
                if (allSelected) {
                    SelectionState.Selected
                } else {
                    SelectionState.Unselected
                }
            }
        }
    }

    class FilterCartsBySelectedIds {
        suspend fun create(
            cartBannerList: List<CartDTO>,
            selectedIds: List<Int>
        ): List<CartDTO> {
            return cartBannerList.filter { cartBanner ->
                selectedIds.contains(cartBanner.id)
            }
        }
    }

    class PriceStepLambda {
        suspend fun create(
            totalDiscountedPrice: Double,
            minOf: Double,
            cartLimitPrice: Double
        ): Double {
            // A zero discounted price always yields 0.0. Otherwise the result is cartLimitPrice
            // plus the smaller of minOf and totalDiscountedPrice, e.g. 10000, 8000, 3000 gives
            // 11000.
            return if (totalDiscountedPrice != 0.0) {
                if (minOf < totalDiscountedPrice) {
                    cartLimitPrice + minOf
                } else {
                    totalDiscountedPrice + cartLimitPrice
                }
            } else {
                0.0
            }
        }
    }

    class SetLoadingTrueAction(private val viewModel: CartViewModel) {

        suspend operator fun invoke(collector: FlowCollector<*>) {
            viewModel._isLoading.value = true
        }

    }

    class ClearLoadingOnError(private val viewModel: CartViewModel) {

        /**
         * Only the loading flag is reset here. The throwable is not reported.
         */
        suspend operator fun invoke(collector: FlowCollector<*>, it: Throwable) {
            viewModel._isLoading.value = false
        }
    }

    /**
     * On Success the list is stored and the method returns early, so _cartRequints fires only
     * after an HttpError. Other results emit nothing. A null data field becomes an empty list.
     */
    class CartResponseCollector(private val viewModel: CartViewModel) : FlowCollector<ApiResult<*>> {
        override suspend fun emit(value: ApiResult<*>) {
            val result = value
            when (result) {

                is ApiResult.Success -> {
                    viewModel._cartBannerList.value =
                        (result.response as ResponseDTO<List<CartDTO>>).data ?: emptyList()
                    return
                }

                is ApiResult.HttpError -> {
                    viewModel._errorMessages.emit((result.error as ErrorResponseDTO).message)
                }
                else -> return
            }

            viewModel._cartRequints.emit(Unit)
        }
    }

    /**
     * Both Success and HttpError clear _isSubmitting, even when no order number came back. Any
     * other result leaves it set.
     */
    class OrderNumberCollector(private val viewModel: CartViewModel) : FlowCollector<ApiResult<*>> {
        override suspend fun emit(value: ApiResult<*>) {
            val result = value
            when (result) {
                is ApiResult.Success -> {
                    val orderData = (result.response as ResponseDTO<OrderNumberDTO>).data
                    val orderNumber = orderData?.orderNumber
                    if (orderNumber != null) viewModel._orderNumbers.emit(orderNumber)
                    viewModel._isSubmitting.value = false
                }

                is ApiResult.HttpError -> {
                    viewModel._orderErrorMessages.emit((result.error as ErrorResponseDTO).error.message)
                    viewModel._isSubmitting.value = false
                }
                else -> { }
            }
        }
    }

    class SetProcessingTrueAction(private val viewModel: CartViewModel) {
        suspend operator fun invoke(collector: FlowCollector<*>) {
            viewModel._isSubmitting.value = true
        }
    }

    /**
     * A null member returns early and leaves _isSubmitting untouched. A verified phone goes on to
     * requestOrder with the flag still set. Only the unverified path clears it.
     */
    class VerifiedPhoneCollector(private val viewModel: CartViewModel) :
        FlowCollector<ApiResult<*>> {
        override suspend fun emit(value: ApiResult<*>) {
            val result = value

            when (result) {
                is ApiResult.Success -> {
                    val member = (result.response as ResponseDTO<MemberDTO>).data ?: return

                    if (member.isVerifiedPhone) viewModel.requestOrder()
                    else {
                        viewModel._verificationRequests.emit(Unit)
                        viewModel._isSubmitting.value = false
                    }
                }
                else -> {}
            }
        }
    }

}
