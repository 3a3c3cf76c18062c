/*
 * Backs a shopping-cart screen. It loads cart rows from InternalRepository into cartItems, keeps
 * the chosen row ids in selectedIds, and derives discounts, totals, messages and the submit-button
 * state from those two flows through a chain of lazily started shareIn and stateIn flows. One-shot
 * outcomes such as errors, order numbers, reload signals and phone-verification requests go out
 * through shared flows that keep no replay. The nested collector and action classes handle
 * repository results and write straight into this view model's private flows. The other nested
 * classes are standalone checks that read only their arguments.
 */
package app.cart2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.error.InternalRepository
import app.remoteconfig.RemoteConfigRepository
import app.resources.R
import selection.SelectionState
import settings2.LocaleHelper
import app.booking.util.formatCurrency
import app.booking.util.formatDecimal
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kr.co.belrato.core.model.body.cart.CartOrderParameter
import kr.co.belrato.core.model.dto.carts.CartDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import retrofit2.HttpException
import kotlin.math.min
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.dto.orders.v2.cart.OrderNumberDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class CartViewModel @Inject constructor(
    @ApplicationContext internal val context: Context,
    private val internalRepository: InternalRepository
) : ViewModel() {
    /**
     * Written only by SetLoadingTrueAction and ClearLoadingOnError.
     */
    private val isLoading = MutableStateFlow(false)

    /**
     * Read once from the RemoteConfigRepository singleton when the view model is built. Later
     * config changes reach these flows only if something assigns their value.
     */
    val contents = MutableStateFlow(RemoteConfigRepository.getInstance().getMsgCartActivityInfo().map { it.content })
    val notices = MutableStateFlow(RemoteConfigRepository.getInstance().getMsgCartRenbevanInfoV2().map { it.content })
    private val cartItems = MutableStateFlow<List<CartDTO>>(emptyList())
    /**
     * These shared flows have no replay or buffer. With no active subscriber, emit returns at once
     * and the value is lost. Otherwise emit suspends until every subscriber has taken the value.
     */
    private val errorEvents = MutableSharedFlow<String?>()
    private val orderRequests = MutableSharedFlow<String>()
    private val checkoutEvents = MutableSharedFlow<String>()
    private val refreshEvents = MutableSharedFlow<String>()
    private val toastEvents = MutableSharedFlow<String>()
    private val cartReloadEvents = MutableSharedFlow<Unit>()
    private val orderErrorEvents = MutableSharedFlow<String>()
    private val verificationRequests = MutableSharedFlow<Unit>()

    /**
     * Set true by deleteCarts and SetProcessingTrueAction. Cleared by deleteCarts,
     * OrderNumberCollector and the unverified branch of VerifiedPhoneCollector.
     */
    private val isSubmitting = MutableStateFlow(false)
    private val selectedIds = MutableStateFlow<List<Long>>(emptyList())
    /**
     * Each shareIn here uses Lazily with replay 1. The upstream starts at the first subscriber,
     * then runs for the life of viewModelScope, and a late subscriber gets the latest list at
     * once.
     */
    private val orderableCarts = cartItems.map { list -> list.filter { it.orderable } }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * Passes cartItems through unfiltered. Selection is applied later by combining with
     * selectedIds.
     */
    private val selectedCarts = cartItems.map { list -> list }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    private val selectedOrderableCarts = combine(orderableCarts, selectedIds) { carts, ids ->
        carts.filter { it.id in ids }
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * Every cart, orderable or not, whose id is in selectedIds.
     */
    private val selectedOtherCarts = combine(selectedCarts, selectedIds) { carts, ids ->
        carts.filter { it.id in ids }
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)
    private val selectedOrderItems = selectedOrderableCarts.map { carts -> carts.filter { it.orderable } }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * Keeps only the orderable rows among the selected carts.
     */
    private val selectedOtherItems = selectedOtherCarts.map { carts -> carts.filter { it.orderable } }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * Coupon, point and mileage sums come from selected orderable rows. Shipping is summed from
     * selectedOtherItems.
     */
    private val couponDiscount = selectedOrderItems.map { items -> items.sumOf { it.couponDiscount } }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    private val pointDiscount = selectedOrderItems.map { items -> items.sumOf { it.pointDiscount } }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    private val mileageDiscount = selectedOrderItems.map { items -> items.sumOf { it.mileageDiscount } }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    private val shippingFee = selectedOtherItems.map { items -> items.sumOf { it.shippingFee } }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * Example: shipping 3000, point 1000 and mileage 500 give 1500. Coupon discount is not
     * subtracted here.
     */
    private val totalPrice = combine(shippingFee, pointDiscount, mileageDiscount) { shipping, point, mileage ->
        shipping - point - mileage
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * Shipping minus points, with no floor. For example, point 4000 against shipping 3000 gives
     * -1000.
     */
    private val orderableAmount = combine(pointDiscount, shippingFee) { point, shipping ->
        shipping - point
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * The second list is read only so that a change in it re-runs this check.
     */
    private val hasOrderItems = combine(selectedOrderItems, selectedOtherItems) { items, _ ->
        items.isNotEmpty()
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * Compares counts only, not which ids are selected. An empty cart is never all-selected.
     */
    private val allSelected = combine(selectedIds, cartItems) { ids, carts ->
        carts.isNotEmpty() && ids.size == carts.size
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * Example: 3 carts and 2 ids give Partial, 3 ids give Selected, no ids give Unselected. This
     * reads the same way even when the cart is empty.
     */
    private val checkState = combine(cartItems, selectedIds) { carts, ids ->
        if (ids.isEmpty()) SelectionState.Unselected
        else if (ids.size == carts.size) SelectionState.Selected else SelectionState.Partial
    }.stateIn(viewModelScope, SharingStarted.Lazily, SelectionState.Unselected)
    private val orderableCartList = orderableCarts.map { carts -> carts }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
    private val selectedCartList = selectedCarts.map { carts -> carts }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Returns null unless some carts are selected. The checks run in order and the first match
     * wins.
     */
    private val warningMessage = combine(
        selectedOtherCarts,
        selectedOtherItems,
        pointDiscount,
        orderableAmount
    ) { carts, others, point, amount ->
        if (carts.isNotEmpty()) {
            // Any selected non-orderable row takes precedence over the point-based messages.
            if (carts.any { !it.orderable }) {
                return@combine context.getString(R.string.cart_unorderable_selected)
            }
            if (point == 0.0) {
                if (others.isEmpty()) {
                    return@combine context.getString(R.string.cart_selection_notice)
                }
            } else if (point > 0.0 && amount > 0.0) {
                return@combine context.getString(R.string.cart_remaining_amount, formatDecimal(amount))
            }
        }
        null
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)
    /**
     * Shown only when points exactly cancel shipping (amount == 0.0). totalPrice then equals minus
     * the mileage sum.
     */
    private val discountMessage = combine(
        selectedOrderItems,
        pointDiscount,
        totalPrice,
        orderableAmount
    ) { items, point, total, amount ->
        if (items.isNotEmpty() && point > 0.0 && amount == 0.0) {
            "- " + formatCurrency(total, LocaleHelper.getCurrencyCode(context))
        } else {
            null
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)
    /**
     * Example: shipping 5000, coupon 500, point 1000 and mileage 200 give 3300. The point
     * deduction is capped at shipping through min.
     */
    private val paymentText = combine(
        hasOrderItems,
        couponDiscount,
        shippingFee,
        pointDiscount,
        mileageDiscount
    ) { hasItems, coupon, shipping, point, mileage ->
        val amount = if (hasItems) shipping - coupon - min(point, shipping) - mileage else shipping
        context.getString(
            R.string.cart_payment_amount,
            formatCurrency(amount, LocaleHelper.getCurrencyCode(context))
        )
    }.stateIn(viewModelScope, SharingStarted.Lazily, "")
    /**
     * Ids of the selected orderable rows. submitEnabled uses it only for its emptiness.
     */
    private val selectedItems = selectedOrderItems.map { items -> items.map { it.id } }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * True when any selected cart in either list is not orderable. It disables submit.
     */
    private val soldOutNotice = combine(selectedOrderItems, selectedOtherCarts) { items, others ->
        items.any { !it.orderable } || others.any { !it.orderable }
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * allSelected and orderableAmount are combined only to trigger recomputation. Their values are
     * ignored.
     */
    private val submitEnabled = combine(
        selectedIds,
        selectedItems,
        allSelected,
        soldOutNotice,
        orderableAmount
    ) { ids, items, _, soldOut, _ ->
        ids.isNotEmpty() && items.isNotEmpty() && !soldOut
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    val submitEnabledState: StateFlow<Boolean> = submitEnabled

    /**
     * These public vals expose the mutable flows themselves, so collectors outside the class can
     * also write to them.
     */
    val isLoadingFlow = isLoading

    val selectedCartListFlow: StateFlow<List<CartDTO>> = selectedCartList

    val orderableCartListFlow: StateFlow<List<CartDTO>> = orderableCartList

    val checkStateFlow: StateFlow<SelectionState> = checkState

    val discountMessageFlow: StateFlow<String?> = discountMessage

    val errorEventsFlow = errorEvents

    val refreshEventsFlow = refreshEvents

    val toastEventsFlow = toastEvents

    val warningMessageFlow: StateFlow<String?> = warningMessage

    val isSubmittingFlow = isSubmitting

    val selectedIdsFlow = selectedIds

    val orderRequestsFlow = orderRequests

    val checkoutEventsFlow = checkoutEvents

    val cartReloadEventsFlow = cartReloadEvents

    val orderErrorEventsFlow = orderErrorEvents

    val verificationRequestsFlow = verificationRequests

    val paymentTextFlow: StateFlow<String> = paymentText

    /**
     * 장바구니 정보 초기화
     */
    fun loadCart() {
        // Clearing both flows first resets every derived flow, so the screen shows an empty,
        // unselected cart until the response lands. The previous selection is not restored
        // afterwards.
        cartItems.value = emptyList()
        selectedIds.value = emptyList()
        // The onStart and onCompletion blocks do nothing. All result handling happens in
        // CartResponseCollector.
        viewModelScope.launch {
            internalRepository
                .fetchCartItems()
                .onStart {

                }
                .onCompletion {

                }.collect(CartResponseCollector(this@CartViewModel))
        }
    }

    /**
     * Does not set isSubmitting itself. OrderNumberCollector clears it on Success or HttpError,
     * and any other result leaves it unchanged.
     */
    fun createOrder() {
        viewModelScope.launch {
            // Orders exactly the ids in selectedIds at launch time, including any non-orderable
            // rows among them.
            val param = CartOrderParameter(
                selectedIds.value,
                locale = LocaleHelper.getLanguageCode(context),
                currency = LocaleHelper.getCurrencyCode(context)
            )
            internalRepository.placeCartOrder(param).collect(OrderNumberCollector(this@CartViewModel))
        }
    }

    fun observeDeliveryInfo() {
        viewModelScope.launch {

            // Each emitted item is turned into a String with toString and forwarded on
            // checkoutEvents.
            internalRepository
                .fetchHomeSections()
                .onStart {

                }
                .collect { bundle ->
                    checkoutEvents.emit(bundle.toString())
                }
        }
    }

    fun deleteCarts(cartIds: List<Long>) {
        viewModelScope.launch {
            // 로딩 화면
            isSubmitting.value = true
            try {
                // The async is awaited straight away, so the removal runs sequentially. A failure
                // rethrows at await and goes to handleError.
                val results = async { internalRepository.removeCartItems(cartIds) }

                results.await()
                // loadCart starts its own coroutine and returns. isSubmitting is therefore cleared
                // before the reloaded list arrives.
                loadCart()

            } catch (throwable: Throwable) {
                handleError(throwable)
            }

            // Reached after both the success and catch paths, because the catch takes every
            // Throwable.
            isSubmitting.value = false
        }
    }

    /**
     * Turns any failure into an ErrorResponseDTO and emits its message, which may be null, on
     * errorEvents.
     */
    private suspend fun handleError(throwable: Throwable) {
        val result = when (throwable) {
            is HttpException -> {
                // If the HTTP error body is missing, or reading or parsing it throws, parsing
                // falls back to an empty object.
                runCatching {
                    throwable.response()?.errorBody()?.string()?.let { bodyMsg ->
                        parseJson<ErrorResponseDTO<Any>>(bodyMsg)
                    } ?: parseJson<ErrorResponseDTO<Any>>("{}")
                }.getOrElse {
                    parseJson<ErrorResponseDTO<Any>>("{}")
                }
            }

            else -> {
                parseJson<ErrorResponseDTO<Any>>("{}")
            }
        }

        errorEvents.emit(result.message)
    }

    /**
     * Parses [json] with Moshi; if that fails, parses an empty object instead.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private inline fun <reified T> parseJson(json: String): T {
        // A new Moshi instance with the reflective Kotlin adapter is built on every call.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter<T>(typeOf<T>())
        // A null from fromJson is turned into an exception, so a JSON null input also goes to the
        // fallback.
        val primary = runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable."
                )
        }
        // On success the parsed value returns here. Otherwise the first error is kept as the cause
        // for the final exception.
        val primaryError = primary.exceptionOrNull() ?: return primary.getOrThrow()
        return try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException(
                    "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                )
        } catch (e: Exception) {
            // Thrown only when both the given input and the empty-object fallback fail to parse.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + T::class.java.simpleName +
                    ". Primary parsing failed for input: '" + json +
                    "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }

    /**
     * Builds a new list with one row copied and the new flag. Assigning it to cartItems re-runs
     * every derived flow. If no id matches, the rows are unchanged.
     */
    fun updateOrderable(cartId: Long, orderable: Boolean) {
        cartItems
            .value
            .map {
                if(it.id == cartId) {
                    it.copy(orderable = orderable)
                } else {
                    it
                }
            }.also { bundle ->
                cartItems.value = bundle
            }

    }

    /**
     * Pass the current check state to toggle it. Partial or Unselected selects every loaded id,
     * and Selected clears the selection.
     */
    fun updateSelection(currentCheckState: SelectionState) {
        selectedIds.value =
            when (currentCheckState) {
                SelectionState.Partial,
                SelectionState.Unselected -> {
                    cartItems.value.map { cart ->
                        cart.id
                    }
                }

                else -> {
                    emptyList()
                }
            }
    }

    /**
     * Pure check over its arguments that reads no view-model state.
     */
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

            // False only when the first list has items and the second is empty. For example, ([a],
            // []) gives false and ([a], [b]) gives true.
            return cartBannerList.isEmpty() || soldoutCartBannerList.isNotEmpty()
        }
    }

    class ListsNotBothEmptyCheck {

        suspend fun create(
            cartBannerList: List<Any>,
            soldoutCartBannerList: List<Any>
        ): Boolean {

            // False only when both lists are empty.
            return cartBannerList.isNotEmpty() || soldoutCartBannerList.isNotEmpty()
        }
    }

    class NonNegativeDifference {

        suspend fun create(
            minOf: Double,
            totalPrice: Double
        ): Double {
            // Clamped at zero. For example, 5000 - 3000 gives 2000 and 3000 - 5000 gives 0.0. A
            // NaN difference also gives 0.0, because the comparison fails.
            val value = minOf - totalPrice
            return if (value > 0) value else 0.0
        }
    }

    class UnorderableIdsCheck {

        // Ids of carts that are not orderable, compared as sets against the given ids
        suspend fun create(
            cartBannerList: List<Int>,
            cartItems: List<CartDTO>
        ): Boolean {
            // The Int ids are widened to Long before the set difference. Example: unorderable ids
            // {3, 7} minus [3] leave {7}, so the result is true.
            val cartItemIds = cartItems.filterNot { it.orderable }.map { it.id }
            return cartItemIds.toSet().subtract(cartBannerList.map { it.toLong() }.toSet()).isNotEmpty()
        }
    }

    class FilterCartsByIdSet {
        suspend fun create(
            cartBannerList: List<CartDTO>,
            it: List<Long>
        ): List<CartDTO> {

            // Keeps cart order. Duplicate ids in the list do not duplicate rows. contains on a
            // List is a linear scan per row.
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
            // Counts only, as in allSelected. Unlike checkState, a partial selection maps to
            // Unselected and never to Partial.
            return if (selectedIds.isEmpty()) {
                SelectionState.Unselected
            } else {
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
            selectedIds: List<Long>
        ): List<CartDTO> {
            // Same filtering as FilterCartsByIdSet.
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
            // Equals cartLimitPrice plus the smaller of minOf and totalDiscountedPrice, or 0.0
            // when the total is zero. Example: total 3000, minOf 1000 and limit 500 give 1500.
            // With minOf 4000 the result is 3500.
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

    /**
     * The collector argument is ignored. Only isLoading is touched.
     */
    class SetLoadingTrueAction(private val viewModel: CartViewModel) {

        suspend operator fun invoke(collector: FlowCollector<*>) {
            viewModel.isLoading.value = true
        }

    }

    class ClearLoadingOnError(private val viewModel: CartViewModel) {

        /**
         * Both arguments are ignored. The error is not reported, and only isLoading is cleared.
         */
        suspend operator fun invoke(collector: FlowCollector<*>, it: Throwable) {
            viewModel.isLoading.value = false
        }
    }

    /**
     * On Success the list is stored and the method returns early, so cartReloadEvents fires only
     * after an HttpError. Other results emit nothing. A null data field becomes an empty list.
     */
    class CartResponseCollector(private val viewModel: CartViewModel) : FlowCollector<ApiResult<*>> {
        override suspend fun emit(value: ApiResult<*>) {
            val result = value
            when (result) {

                is ApiResult.Success -> {
                    // An unchecked cast. A response that is not a ResponseDTO throws
                    // ClassCastException here, and the list element type is not checked until rows
                    // are read.
                    viewModel.cartItems.value =
                        (result.response as ResponseDTO<List<CartDTO>>).data ?: emptyList()
                    return
                }

                is ApiResult.HttpError -> {
                    viewModel.errorEvents.emit(result.error.message)
                }
                else -> return
            }

            viewModel.cartReloadEvents.emit(Unit)
        }
    }

    /**
     * Sends the order number from a successful order request to orderRequests, or the nested error
     * message to orderErrorEvents.
     */
    class OrderNumberCollector(private val viewModel: CartViewModel) : FlowCollector<ApiResult<*>> {
        override suspend fun emit(value: ApiResult<*>) {
            val result = value
            when (result) {
                is ApiResult.Success -> {
                    val orderData = (result.response as ResponseDTO<OrderNumberDTO>).data
                    val orderNumber = orderData?.orderNumber
                    // A Success without an order number emits nothing but still ends submitting.
                    if (orderNumber != null) viewModel.orderRequests.emit(orderNumber)
                    viewModel.isSubmitting.value = false
                }

                is ApiResult.HttpError -> {
                    // Reads the message from the nested error object, a different path from
                    // CartResponseCollector.
                    viewModel.orderErrorEvents.emit(result.error.error.message)
                    viewModel.isSubmitting.value = false
                }
                else -> { }
            }
        }
    }

    /**
     * Marks the start of an order submission. A collector or deleteCarts clears the flag later.
     */
    class SetProcessingTrueAction(private val viewModel: CartViewModel) {
        suspend operator fun invoke(collector: FlowCollector<*>) {
            viewModel.isSubmitting.value = true
        }
    }

    /**
     * Gates order creation on the member's phone verification.
     */
    class VerifiedPhoneCollector(private val viewModel: CartViewModel) :
        FlowCollector<ApiResult<*>> {
        override suspend fun emit(value: ApiResult<*>) {
            val result = value

            when (result) {
                is ApiResult.Success -> {
                    // A null member returns without clearing isSubmitting.
                    val member = (result.response as ResponseDTO<MemberDTO>).data ?: return

                    // createOrder launches a new coroutine, and OrderNumberCollector clears
                    // isSubmitting when its result arrives.
                    if (member.isVerifiedPhone()) viewModel.createOrder()
                    else {
                        // Asks the screen to start verification and ends the submission state.
                        viewModel.verificationRequests.emit(Unit)
                        viewModel.isSubmitting.value = false
                    }
                }
                else -> {}
            }
        }
    }

}
