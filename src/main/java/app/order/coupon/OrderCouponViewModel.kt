/*
 * Backs an order's coupon screen: two paged coupon lists tied to the assisted order number, plus
 * actions that register coupon codes and apply one coupon to the order. Both lists are rebuilt
 * together whenever reload bumps a shared trigger counter, and cachedIn keeps each current paging
 * stream alive in viewModelScope for all collectors. Both actions run repository flows that drive
 * the shared loading flag and report outcomes through separate shared flows.
 */
package app.order.coupon

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.coupon.paging.MemberCouponPager
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import paging.createPager
import preference.WaugPreference
import app.network.error.WaugRepository
import app.booking.util.formatDecimalFlexible
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * The order number is supplied by the caller through OrderCouponViewModelFactory at creation, not
 * by the injection graph.
 */
@HiltViewModel(assistedFactory = OrderCouponViewModel.OrderCouponViewModelFactory::class)
class OrderCouponViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    val internalRepository: WaugRepository,
    private val waugPreference: WaugPreference,
    @Assisted val orderNumber: String,
) : ViewModel() {
    // Display pattern per currency code
    private val currencyFormats = mapOf(
        "KRW" to "₩ %s",
        "USD" to "US$ %s",
        "HKD" to "HK$ %s",
        "SGD" to "S$ %s",
        "PHP" to "₱ %s",
        "JPY" to "￥ %s",
        "CNY" to "¥ %s",
        "EUR" to "€ %s",
        "GBP" to "£ %s",
        "THB" to "฿ %s",
        "AED" to "د.إ %s",
        "AUD" to "A$ %s",
        "CAD" to "C$ %s",
        "CHF" to "SFr %s",
        "IDR" to "Rp %s",
        "INR" to "₹ %s",
        "MOP" to "MOP$ %s",
        "MYR" to "RM %s",
        "NZD" to "NZ$ %s",
        "TWD" to "NT$ %s",
        "RUB" to "p\u0443\u0431 %s",
        "VND" to "₫ %s",
    )

    /**
     * Handed to every available-coupons pager, so each rebuilt pager works with this same flow
     * instance.
     */
    val availableCount = MutableStateFlow(0)

    val usedCount = MutableStateFlow(0)

    val loading = MutableStateFlow(false)

    // Each increment rebuilds both coupon pagers
    private val reloadTrigger = MutableStateFlow(0)

    val availableCoupons =
        reloadTrigger
            .transformLatest {
                // transformLatest cancels the previous pager's stream when the trigger changes, so
                // only the newest pager emits pages; usedCoupons differs only in the false flag
                // and usedCount.
                emitAll(createPager { MemberCouponPager(context, internalRepository, orderNumber, true, availableCount) }.flow)
            }
            .cachedIn(viewModelScope)

    val usedCoupons =
        reloadTrigger
            .transformLatest {
                emitAll(createPager { MemberCouponPager(context, internalRepository, orderNumber, false, usedCount) }.flow)
            }
            .cachedIn(viewModelScope)

    /**
     * These shared flows have no replay, so a value emitted while nothing collects is lost.
     */
    val listMessage = MutableSharedFlow<String>()

    val listFailure = MutableSharedFlow<ErrorResponseDTO<*>>()

    val discountText = MutableSharedFlow<String?>()

    val applyFailure = MutableSharedFlow<ErrorResponseDTO<*>>()

    fun reload() {
        // A StateFlow ignores equal values, so incrementing guarantees every call restarts both
        // pipelines.
        reloadTrigger.value += 1
    }

    fun downloadCoupons(codes: String) {
        // For example "A1, B2" becomes [A1, B2]; an empty string still yields one empty code,
        // which is sent.
        val couponCodes = codes.split(",").map { it.trim() }
        viewModelScope.launch {
            // loading turns true when collection starts and false on completion, including failure
            // or cancellation; results other than Success2 and HttpError are ignored.
            internalRepository.fetchCouponsByCodes(couponCodes)
                .onStart { loading.value = true }
                .onCompletion { loading.value = false }
                .collect { result ->
                    when (result) {
                        is ApiResult.Success2 -> listMessage.emit(result.value.message)
                        is ApiResult.HttpError -> listFailure.emit(result.error)
                        else -> Unit
                    }
                }
        }
    }

    fun applyCoupon(couponCode: String) {
        viewModelScope.launch {
            internalRepository.applyCoupon(orderNumber, couponCode)
                .onStart { loading.value = true }
                .onCompletion { loading.value = false }
                .collect { result ->
                    when (result) {
                        is ApiResult.Success2 -> {
                            // A success without data emits nothing, so discountText collectors get
                            // no update.
                            val data = result.value.data ?: return@collect
                            // An unlisted currency gives a null pattern, and then null is emitted
                            // as the text.
                            val pattern = currencyFormats[waugPreference.currency]
                            val text = pattern?.let {
                                // For example, with currency USD and a formatted amount of 1,000,
                                // the text is "US$ 1,000".
                                String.format(Locale.getDefault(), it, formatDecimalFlexible(data.display))
                            }
                            discountText.emit(text)
                        }
                        is ApiResult.HttpError -> applyFailure.emit(result.error)
                        else -> Unit
                    }
                }
        }
    }

    @AssistedFactory
    interface OrderCouponViewModelFactory {
        fun create(orderNumber: String): OrderCouponViewModel
    }
}
