package app.orderdetail

import android.content.Context
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AirbridgeManager
import app.errors.PaymentRepository
import app.errors2.ChatRepository
import app.goods.mapping.GoodsDetailMapper
import app.network.error.WaugRepository
import result.ApiResult
import app.order.toBookingGroups
import app.order.toOrderDetailSummary
import app.order.toPriceSummary
import app.order.toRankSummaries
import app.order2.OrderSuccessViewData
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDateTime
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.marketings.MarketingAirBridgePaymentSuccessBody
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.model.payments.orderSuccessPrice.OrderSuccessPriceDTO
import kr.co.belrato.core.model.response.ResponseDTO
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * Holds the order-detail screen state for one order number. Two fetches, the order detail and the
 * success price, are each shared once with a replay of one. Every other flow here is derived from
 * those two fetches or from further repository calls.
 */
@HiltViewModel(assistedFactory = OrderDetailViewModel.Factory::class)
class OrderDetailViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    private val internalRepository: WaugRepository,
    private val payRepository: PaymentRepository,
    private val phpRepository: ChatRepository,
    @Assisted val orderNumber: String
) : ViewModel() {

    /**
     * Assisted factory that supplies the order number at creation, while Hilt injects the context
     * and the repositories.
     */
    @AssistedFactory
    interface Factory {
        fun create(orderNumber: String): OrderDetailViewModel
    }

    /**
     * SharingStarted.Lazily starts the fetch on the first subscriber and keeps it running for the
     * ViewModel's lifetime; replay 1 hands later collectors the latest result instead of
     * refetching.
     */
    private val orderDetailResult =
        internalRepository.fetchOrderInfo(orderNumber)
            .shareIn(
                viewModelScope,
                SharingStarted.Lazily,
                1
            )

    /**
     * Loading results are dropped, so the first value seen is a settled result; any non-Success2
     * result becomes null, so downstream code reads null as "failed or no data".
     */
    private val orderDetailDto: SharedFlow<OrderDetailDTO?> =
        orderDetailResult
            .filter { it !is ApiResult.Loading }
            .map {
                (it as? ApiResult.Success2)?.response?.data
            }.shareIn(
                viewModelScope,
                SharingStarted.Lazily,
                1
            )

    private val successPriceResult =
        payRepository.fetchOrder(orderNumber)
            .shareIn(
                viewModelScope,
                SharingStarted.Lazily,
                1
            )

    /**
     * Unlike the detail flow, Loading is not filtered out here, so a Loading result also maps to
     * null before the real price arrives.
     */
    private val successPriceDto: SharedFlow<OrderSuccessPriceDTO?> =
        successPriceResult
            .map {
                (it as? ApiResult.Success2)?.response?.data
            }.shareIn(
                viewModelScope,
                SharingStarted.Lazily,
                1
            )

    /**
     * Stays true while the latest result of either fetch is Loading. combine emits nothing until
     * both have emitted, so the initial true covers that gap.
     */
    val isLoading = combine(
        orderDetailResult,
        successPriceResult
    ) { a, b ->
        listOf(a, b).any { it is ApiResult.Loading }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = true
    )

    /**
     * Collecting here subscribes at construction and so starts the lazily shared detail fetch
     * right away, even if the UI has not subscribed yet.
     */
    init {
        orderDetailDto
            .onEach {
                // Registration runs only for orders with at least one activity goods entry, and
                // again for each such detail that arrives.
                if (it?.activity?.orderGoods?.firstOrNull() != null) {
                    try {
                        // Any exception from registration is swallowed so the collection keeps
                        // running for later emissions.
                        phpRepository.register(orderNumber)
                    } catch (e: Exception) {
                    }
                }
            }
            .launchIn(viewModelScope)
    }


    /**
     * Null until a detail converts to a summary; the price part may still be null when its fetch
     * failed or is loading.
     */
    val orderDetailWithPrice: StateFlow<OrderSuccessViewData?> =
        combine(orderDetailDto, successPriceDto) { detail, price ->
            detail?.toOrderDetailSummary(context)?.let {
                OrderSuccessViewData(
                    it,
                    price?.toPriceSummary(context)
                )
            }
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = null
            )

    /** The latest success price, null until it arrives or when its fetch fails. */
    val successPriceShared: StateFlow<OrderSuccessPriceDTO?> =
        successPriceDto.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /** The purchase content events of each order detail that arrives. */
    val trackingEvents =
        orderDetailDto
            .filterNotNull()
            .map { it.toBookingGroups() }

    /** Emits once for each order-detail result that is neither Loading nor a success. */
    val errorEvents =
        orderDetailResult
            .filter { it !is ApiResult.Loading && it !is ApiResult.Success }
            .map { }

    //상품 정보 있는 경우 상품으로
    //상품 없는 경우 와우로
    @OptIn(ExperimentalCoroutinesApi::class)
    val orderGoodsList = orderDetailDto
        .transformLatest { d ->
            val ag0 = d?.activity?.orderGoods?.firstOrNull()
            // transformLatest cancels the previous inner fetch whenever a new detail arrives, so
            // only goods for the newest detail are emitted.
            if (ag0 != null) {
                emitAll(
                    internalRepository.fetchRelatedGoods(ag0.goodsId)
                        .map { result -> result.toGoodsDetails(context) }
                )
            } else {
                // Falls back to goods near the first accommodation's coordinates; both the entry
                // and its accommodation must be non-null.
                val waug0 = d?.waus?.firstOrNull()
                val acc = waug0?.accommodation
                if (waug0 != null && acc != null) {
                    emitAll(
                        internalRepository.fetchNearbyGoods(
                            latitude = acc.latitude.toString(),
                            longitude = acc.longitude.toString(),
                            limit = 0
                        ).map { result -> result.toGoodsDetails(context) }
                    )
                } else {
                    // Detail failed (null) or holds neither goods nor accommodation, so the list
                    // is cleared.
                    emit(emptyList())
                }
            }
        }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Emits rank summaries for the first ordered goods, or null when there is no goods id or the
     * page result is not ApiResult.Success.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val multiRanks =
        orderDetailDto
            .map { it?.activity?.orderGoods?.firstOrNull()?.goodsId }
            .transformLatest { goodsId ->
                if (goodsId != null) {
                    emitAll(
                        internalRepository.fetchGoodsPage(goodsId)
                            .map { result ->
                                (result as? ApiResult.Success)?.data?.data?.toRankSummaries(context)
                            }
                    )
                } else {
                    emit(null)
                }
            }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    val selectedItem = MutableStateFlow<Any?>(null)
    /**
     * These shared flows have no replay, so a value emitted while nothing collects is lost.
     */
    val toastEvents = MutableSharedFlow<Any>()
    val navigationEvents = MutableSharedFlow<Any>()

    /**
     * A Success2 result maps each goods through GoodsDetailMapper, and null data yields an empty
     * list. Every other result also yields an empty list, so failures look the same as no goods.
     */
    private fun ApiResult<ResponseDTO<List<GoodsDTO>>>.toGoodsDetails(context: Context) =
        when (this) {
            is ApiResult.Success2 ->
                response.data?.map { goods -> GoodsDetailMapper.toDetail(goods, context) }.orEmpty()

            else -> emptyList()
        }


    fun sendPartnerLink(
        affiliateActivityId: Long,
        affiliateCode: String,
        affiliateExpiresAt: LocalDateTime
    ) {
        viewModelScope.launch {
            // Uses the device's local clock; an expiry exactly equal to now is not yet expired,
            // because isAfter is strict.
            val nowIsExpired = LocalDateTime.now().isAfter(affiliateExpiresAt)
            if (nowIsExpired) return@launch // 유효기간 만료 여부 체크

            // first() suspends until the detail fetch settles (replay gives the cached one), and a
            // failed fetch gives null, which skips the call.
            val matchedGoods =
                orderDetailDto.first()?.activity?.orderGoods

            // 상품이 주문서에 포함되어 있으면
            if (matchedGoods != null && matchedGoods.any { it.goodsId == affiliateActivityId }) {
                // Runs only when the affiliate activity id matches the goodsId of some ordered
                // goods.
                internalRepository.completeAffiliatePayment(orderNumber, affiliateCode)
            }
        }
    }

    fun setAppInfo(packageName: String, appVersion: String) {
        viewModelScope.launch {
            // Each emission of this fetch triggers one report attempt; sendMarketingReport
            // silently skips non-success results.
            internalRepository.fetchHomeSections().collect {
                sendMarketingReport(it, packageName, appVersion)
            }
        }
    }

    /**
     * Builds a payment-success marketing body from the member data, device info and app info, then
     * reports it for this order. Any failure along the way is printed and swallowed.
     */
    private suspend fun sendMarketingReport(
        r: ApiResult<ResponseDTO<MemberDTO>>,
        packageName: String,
        appVersion: String
    ) {
        if (r !is ApiResult.Success2) return
        val data = r.response.data ?: return
        try {
            // Waits for the first device info value, which supplies both the device UUID and the
            // GAID.
            val deviceUUID = AirbridgeManager.observeDeviceInfo().first()

            val user = MarketingAirBridgePaymentSuccessBody.User(
                data.email,
                data.memberId,
                data.authenticatedNationalNumber
            )

            val device = MarketingAirBridgePaymentSuccessBody.Device(
                deviceModel = Build.MODEL,                                      // 모델명
                deviceUUID = deviceUUID.deviceUUID,
                gaid = deviceUUID.gaId,
                ifa = "",
                ifv = "",
                locale = "${Locale.getDefault().language}-${Locale.getDefault().country}", // 디바이스 언어와 국가 설정
                manufacturer = Build.MANUFACTURER,                                // 제조사 이름
                osName = "Android",                                 // 플랫폼 (iOS / android)
                osVersion = Build.VERSION.RELEASE,          // 플랫폼의 버전
                timezone = TimeZone.getDefault().id                       // 디바이스의 타임존
            )

            val app = MarketingAirBridgePaymentSuccessBody.App(
                packageName = packageName,
                version = appVersion
            )

            val body = MarketingAirBridgePaymentSuccessBody(
                user = user,
                device = device,
                app = app,
                eventTimestamp = System.currentTimeMillis()
            )

            internalRepository.reportPaymentSuccess(
                orderNumber,
                body
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendOutLink(outLinkToken: String, outLinkCode: String?) {
        viewModelScope.launch {
            internalRepository.requestOutLinkOrder(
                orderNumber,
                outLinkToken,
                outLinkCode
            ).collect {
                // Only a Success2 result asks the screen to refresh; other results are ignored and
                // collection continues.
                if (it !is ApiResult.Success2) return@collect
                refreshEvents.emit(Unit)
            }
        }
    }

    /**
     * Declared after the methods that use it, but it is initialized during construction, before
     * any of those methods can run. emit suspends until current collectors receive the value, and
     * a value emitted with no collectors is dropped.
     */
    val refreshEvents = MutableSharedFlow<Unit>()

    /**
     * True only when the order-list response count is greater than 1; for example, a count of 1 or
     * any failed result gives false.
     */
    val reviewEvents =
        internalRepository.fetchOrdersByStatus("all", 0, 30, "orderDate", "desc")
            .map { it is ApiResult.Success2 && it.response.count > 1 }
            .stateIn(viewModelScope, SharingStarted.Lazily, false)


}
