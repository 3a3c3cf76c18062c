/*
 * Backs a screen for a single order number. It loads the member, order detail and order receipt
 * from the repository once each and shares them with a replay of one. When all three succeed, it
 * merges them into a list of form inputs. Errors and booking groups are published as one-shot
 * events. User edits collect in a parameter object through the update methods, so those should run
 * before loadOrderDetail sends the object to the repository.
 */
package app.taldatra

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import payment.booking.toBookingRequest
import app.booking.form.BookingSummaryMapper.buildGoodsItem
import app.booking.form.BookingSummaryMapper.buildOrdererItem
import app.booking.mivevan.weldaLorPassItem
import app.network.error.InternalRepository
import result.ApiResult
import app.tracking.ContentTracker.ContentEvent as ItemGroup
import app.order.toBookingGroups
import app.pelnelin.create
import app.rentalcar.buildTalneVan
import booking2.InputData
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kr.co.belrato.core.model.body.orders.userInfo.OrdersUserInfoParameter
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.model.dto.orders.v2.userInfo.OrdersUserInfoDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * Both assisted arguments come through Factory when the view model is created. A null
 * driverBirthDayLocalDate means no rental car inputs are built.
 */
@HiltViewModel(assistedFactory = TaldaTraViewModel.Factory::class)
class TaldaTraViewModel @AssistedInject constructor(
    private val context: Context,
    private val internalRepository: InternalRepository,
    @Assisted val orderNumber: String,
    @Assisted val driverBirthDayLocalDate: LocalDate?
) : ViewModel() {

    val pageIndex = MutableStateFlow(0)

    /**
     * Holds the pending edits. Each update method replaces it with a modified copy, and
     * loadOrderDetail sends whatever it holds at the moment of the call.
     */
    private var userInfoParameter: OrdersUserInfoParameter = OrdersUserInfoParameter()

    /**
     * Lazily with replay 1 starts the request on the first subscriber and never restarts it. Later
     * collectors get the cached result, so each source makes one request. The collectors in init
     * subscribe at construction, so loading begins as soon as the view model is created.
     */
    private val memberFlow = internalRepository.fetchHomeSections()
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * Any non-success result, loading or error, becomes null here, which keeps orderInfo null
     * until all three sources succeed.
     */
    private val memberDtoFlow: SharedFlow<MemberDTO?> = memberFlow
        .map { result -> if (result is ApiResult.Success) result.data.data else null }
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val orderDetailFlow = internalRepository.fetchOrderInfo(orderNumber)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val orderDetailDtoFlow: SharedFlow<OrderDetailDTO?> = orderDetailFlow
        .map { result -> if (result is ApiResult.Success) result.data.data else null }
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val userInfoFlow = internalRepository.fetchOrderReceipt(orderNumber)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val userInfoDtoFlow: SharedFlow<OrdersUserInfoDTO?> = userInfoFlow
        .map { result -> if (result is ApiResult.Success) result.data.data else null }
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * These event flows have no replay and no buffer. emit suspends until every current collector
     * takes the value, and a value emitted while nothing collects is dropped.
     */
    val navigationEvents = MutableSharedFlow<String>()
    val travelerBookingEvents = MutableSharedFlow<ErrorResponseDTO<*>>()
    val orderInfoEvents = MutableSharedFlow<List<ItemGroup>>()
    val travelerEvents = MutableSharedFlow<Unit>()
    val loadingState = MutableStateFlow(false)
    /** [loadingState] under the name the screen reads it by. */
    val loading: StateFlow<Boolean> get() = loadingState

    /**
     * combine only runs after each source has emitted at least once. Until then, and whenever any
     * payload is null, the value stays null.
     */
    val orderInfo: StateFlow<List<InputData>?> = combine(
        memberDtoFlow,
        orderDetailDtoFlow,
        userInfoDtoFlow
    ) { member, order, userInfo ->
        if (member == null || order == null || userInfo == null) return@combine null
        buildInputs(member, order, userInfo)
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * combine re-runs whenever any one source emits, so an earlier Error is seen again. For
     * example, if the member result is an Error and the order result arrives later, travelerEvents
     * fires a second time for the same member failure.
     */
    init {
        // 조회 결과마다 에러 이벤트 발행
        combine(memberFlow, orderDetailFlow, userInfoFlow) { memberResult, orderResult, userInfoResult ->
            listOf(memberResult, orderResult, userInfoResult).forEach { result ->
                if (result is ApiResult.Error) travelerEvents.emit(Unit)
            }
        }.launchIn(viewModelScope)

        // bookingGroups 추출
        orderDetailDtoFlow.onEach { order ->
            if (order == null) return@onEach

            // Groups are emitted for every non-null order detail. Because the source replays only
            // once, this normally happens a single time per view model.
            val groups = order.toBookingGroups()
            orderInfoEvents.emit(groups)
        }.launchIn(viewModelScope)
    }

    /**
     * A goods entry counts only if at least one of its order infos has form id 2 or 3 and a
     * non-empty detail list.
     */
    private fun hasFilledOrderForm(goods: OrdersUserInfoDTO.ActivityOrderInfo.OrderGoods) =
        goods.orderInfos.any { form ->
            (form.orderFormId == 2 || form.orderFormId == 3)
                    && form.orderDetailList.isNotEmpty()
        }

    /**
     * Builds the inputs in a fixed order: the activity orderer, then goods, waus, rental cars,
     * passes and PTP. Every booking after the goods is matched to a traveler parameter by
     * bookingId, and a booking with no match is silently left out.
     */
    private fun buildInputs(
        member: MemberDTO,
        order: OrderDetailDTO,
        info: OrdersUserInfoDTO
    ): List<InputData> {
        // Null when the order has no activity, and then it is skipped in the result.
        val activityItem = order.activity?.let {
            info.activityOrderInfo.buildOrdererItem(
                context = context,
                activityBooking = it,
                member = member
            )
        }

        // The index is the position in the full orderGoods list, not in the filtered list. With
        // goods [A without a filled form, B with one], a single item is built with index 1. This
        // list is null when the order has no activity.
        val goodItems = order.activity?.let { activity ->
            info.activityOrderInfo.orderGoods
                .mapIndexedNotNull { index, goods ->
                    if (hasFilledOrderForm(goods)) {
                        info.activityOrderInfo.orderGoods.buildGoodsItem(
                            context = context,
                            activityBooking = activity,
                            member = member,
                            index = index
                        )
                    } else {
                        null
                    }
                }
        }

        // An empty or unparsable string, one that is not ISO yyyy-MM-dd, falls back to today
        // instead of throwing.
        fun resolveEndDate(endDateStr: String): LocalDate =
            endDateStr.takeIf { it.isNotEmpty() }
                ?.runCatching { LocalDate.parse(this) }
                ?.getOrNull()
                ?: LocalDate.now()

        val wausItems = order.waus.mapNotNull { waus ->
            info.travelerParameters.find { it.bookingId == waus.id }?.let { traveler ->
                waus.toBookingRequest(
                    context = context,
                    member = member,
                    travelerParameter = traveler
                )
            }
        }

        // If driverBirthDayLocalDate is null, every rental car is dropped regardless of its
        // traveler match.
        val rentalCarItems = order.rentalCar.mapNotNull { rental ->
            driverBirthDayLocalDate?.let { birth ->
                info.travelerParameters.find { it.bookingId == rental.id }?.let {
                    rental.buildTalneVan(
                        context = context,
                        member = member,
                        travelerParameter = it,
                        driverBirthDayLocalDate = birth
                    )
                }
            }
        }

        // The item receives the day after the resolved end date, or tomorrow when the date is
        // missing. A pass without bookingDetailInfo is skipped.
        val passItems = order.weldaLorPass.mapNotNull { pass ->
            val endDate = resolveEndDate(pass.endDate).plusDays(1)
            pass.bookingDetailInfo?.let { detail ->
                info.travelerParameters.find { it.bookingId == pass.id }?.let { traveler ->
                    pass.weldaLorPassItem(
                        context = context,
                        member = member,
                        endDate = endDate,
                        travelers = detail.travelers,
                        parametersByTraveler = traveler.travelers
                    )
                }
            }
        }

        // Follows the same end-date and skip rules as passes, but for PTP bookings.
        val ptpItems = order.weldaLorPTP.mapNotNull { ptp ->
            val endDate = resolveEndDate(ptp.endDate).plusDays(1)
            ptp.bookingDetailInfo?.let { detail ->
                info.travelerParameters.find { it.bookingId == ptp.id }?.let { traveler ->
                    ptp.create(
                        context = context,
                        member = member,
                        endDate = endDate,
                        travelers = detail.travelers,
                        parametersByTraveler = traveler.travelers
                    )
                }
            }
        }

        // The capacity reserves one slot for the activity even when it is absent. It only sizes
        // the list.
        return buildList(
            capacity = 1 + goodItems.orEmpty().size + wausItems.size + rentalCarItems.size +
                    passItems.size + ptpItems.size
        ) {
            activityItem?.let { add(it) }
            goodItems?.let { addAll(it) }
            addAll(wausItems)
            addAll(rentalCarItems)
            addAll(passItems)
            addAll(ptpItems)
        }
    }

    /**
     * Each call starts a new collection, so overlapping calls are not merged, and loadingState
     * turns false when the first one finishes. onCompletion also clears the flag on error or
     * cancellation. Success emits the order number for navigation, Error emits the error body, and
     * other results are ignored.
     */
    fun loadOrderDetail() {
        internalRepository.updateTaldaTra(orderNumber, userInfoParameter)
            .onStart { loadingState.value = true }
            .onCompletion { loadingState.value = false }
            .onEach { result ->
                when (result) {
                    is ApiResult.Success -> navigationEvents.emit(orderNumber)
                    is ApiResult.Error -> travelerBookingEvents.emit(result.error)
                    else -> {}
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Upserts by the pair (orderGoodsId, goodsId). A new pair is appended at the end, and an
     * existing pair is replaced in place, so list order is kept. For example, sending (7, 3) twice
     * leaves one entry, holding the second value.
     */
    fun updateOrderGoods(changedParameter: OrdersUserInfoParameter.ActivityOrderInfo.OrderGoods) {
        userInfoParameter = userInfoParameter.copy(
            activityOrderInfoParameter = userInfoParameter.activityOrderInfoParameter.copy(
                orderGoods = if (userInfoParameter.activityOrderInfoParameter.orderGoods.none {
                        it.orderGoodsId == changedParameter.orderGoodsId && it.goodsId == changedParameter.goodsId
                    }) {
                    userInfoParameter.activityOrderInfoParameter.orderGoods.plus(changedParameter)
                } else {
                    userInfoParameter.activityOrderInfoParameter.orderGoods.map {
                        if (it.orderGoodsId == changedParameter.orderGoodsId && it.goodsId == changedParameter.goodsId) {
                            changedParameter
                        } else {
                            it
                        }
                    }
                }
            )
        )
    }

    /**
     * Upserts by bookingId. New ids are appended and existing ones are replaced in place.
     */
    fun updateBookingTraveler(changedParameter: OrdersUserInfoParameter.BookingTraveler) {
        userInfoParameter = userInfoParameter.copy(
            bookingTravelerParameters = if (userInfoParameter.bookingTravelerParameters.none { it.bookingId == changedParameter.bookingId }) {
                userInfoParameter.bookingTravelerParameters.plus(changedParameter)
            } else {
                userInfoParameter.bookingTravelerParameters.map {
                    if (it.bookingId == changedParameter.bookingId) {
                        changedParameter
                    } else {
                        it
                    }
                }
            }
        )
    }

    /**
     * The list is passed positionally to copy, so it replaces the first constructor field of the
     * activity order info parameter wholesale, with no per-item merge like the other update
     * methods.
     */
    fun updateActivityOrderInfo(changedParameter: List<OrdersUserInfoParameter.ActivityOrderInfo.OrderInfo>) {
        userInfoParameter = userInfoParameter.copy(
            activityOrderInfoParameter = userInfoParameter.activityOrderInfoParameter.copy(changedParameter)
        )
    }

    /**
     * Hilt uses this to create the view model with the order number and the optional driver birth
     * date.
     */
    @AssistedFactory
    fun interface Factory {
        fun create(orderNumber: String, driverBirthDayLocalDate: LocalDate?): TaldaTraViewModel
    }
}
