/*
 * Runs a step-by-step form where the buyer enters order information, then sends it for the order
 * number passed in the intent. init combines three repository requests into one result and builds
 * an ordered list of input screens from the user-info flags and the order's booking lists. Callers
 * hand each screen's input to updateOrderGoods, updateOrderInfos or addBookingTraveler. These
 * store it in one shared OrderInfoParameter, then either advance a 1-based screen index or, on the
 * last screen, submit the whole parameter.
 */
package kr.co.belrato.waug.viewModels

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import event.SingleLiveEvent
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function3
import java.time.LocalDate
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.OrdersUserInfoDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.OrderInfoParameter
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.activities.ActivityOrderGoodsParameter
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.activities.CreateOrderInfoDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.ota.BookingTravelerParameter
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.order.userInfo.fragments.activities.OrdersUserInfoByDetailFragment
import kr.co.belrato.waug.order.userInfo.fragments.activities.OrdersUserInfoByRequiredFragment
import kr.co.belrato.waug.order.userInfo.fragments.ota.OrdersUserInfoByAccommodationFragment
import kr.co.belrato.waug.order.userInfo.fragments.ota.OrdersUserInfoByWeldaLorFragment
import kr.co.belrato.waug.order.userInfo.fragments.ota.OrdersUserInfoByRentalCarFragment
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class OrdersUserInfoViewModel @Inject constructor(private val internalRepository: InternalRepository) :
    BaseViewModel2() {

    /**
     * Set once, with the combined load result, before the screen list is built from it.
     */
    val resultLiveData = MutableLiveData<ResultEntity>()

    /**
     * Parsed with LocalDate.parse, so the extra must be an ISO date such as "1990-05-01"; stays
     * null when the extra is absent.
     */
    var driverBirthDay: LocalDate? = null
        private set

    /**
     * Empty until init reads the intent; init finishes the screen when it stays empty.
     */
    private var orderNum: String = ""

    // 실제로 order 로 보낼 객체
    private val orderInfoParameter = OrderInfoParameter()

    // order 입력 순서
    private val screens = arrayListOf<InputScreen>()

    // 현재 화면 순번 (1부터 시작)
    private var currentScreenIndex: Int = 1

    val orderInfosLiveData = MutableLiveData<ArrayList<CreateOrderInfoDTO>>()
    val orderGoodsLiveData = MutableLiveData<ArrayList<ActivityOrderGoodsParameter>>()

    val bookingTravelerLiveData = MutableLiveData<BookingTravelerParameter>()
    /**
     * Fired when the order number is missing, when the combined load yields Error, or when the
     * loaded data produces no screens.
     */
    val finishEvent = SingleLiveEvent()
    /**
     * Published only when there are two or more screens, so a single-screen form shows no
     * progress.
     */
    val progressLiveData = MutableLiveData<InputScreenProgress>()
    /**
     * Carries only the first screen after loading; later screens arrive through
     * nextScreenLiveData.
     */
    val currentScreenLiveData = MutableLiveData<InputScreen>()
    val nextScreenLiveData = MutableLiveData<InputScreen>()
    val orderNumLiveData = MutableLiveData<String>()
    val errorLiveData = MutableLiveData<ErrorResponseDTO>()

    /**
     * Must run before any update call, since it fills orderNum and starts the load that builds the
     * screen list.
     */
    fun init(intent: Intent) {
        orderNum = intent.getStringExtra("orderNum") ?: ""
        if (orderNum.isEmpty()) {
            finishEvent.call()
            return
        }
        if (intent.hasExtra("driverBirthDayLocalDate")) {
            driverBirthDay =
                LocalDate.parse(intent.getStringExtra("driverBirthDayLocalDate"))
        }
        requestOrderInfo(orderNum)
    }

    /**
     * Only moves the index and republishes progress; it publishes no screen. From index 1 it drops
     * to 0, is reset to 1 and returns without emitting anything.
     */
    fun moveToPreviousScreen() {
        currentScreenIndex -= 1
        if (currentScreenIndex <= 0) {
            currentScreenIndex = 1
            return
        }
        if (screens.size > 1) {
            progressLiveData.value = InputScreenProgress(currentScreenIndex, screens.size)
        }
    }

    /**
     * With 3 screens at index 2, the index becomes 3, progress (3, 3) is posted and screens[2] is
     * published. At the last screen the index is held at the size and nothing is emitted.
     */
    private fun moveToNextScreen() {
        currentScreenIndex += 1
        if (currentScreenIndex > screens.size) {
            currentScreenIndex = screens.size
            return
        }
        if (screens.size > 1) {
            progressLiveData.value = InputScreenProgress(currentScreenIndex, screens.size)
        }
        nextScreenLiveData.value = screens[currentScreenIndex - 1]
    }

    /**
     * With a single screen the index starts at 1, which equals the size, so the first update
     * submits at once.
     */
    private fun isLastScreen(): Boolean {
        return currentScreenIndex == screens.size
    }

    private fun requestOrderInfo(orderNum: String) {
        // Zip emits only after all three Singles succeed. A stream error from any of them goes to
        // the error consumer instead of the success lambda.
        val disposable = Single.zip(
            internalRepository.requestMemberInfo(),
            internalRepository.requestOrderDetail(orderNum),
            internalRepository.requestOrdersUserInfo(orderNum),
            ResultCombiner()
        )
            .attachLoading()
            .subscribe({ combined ->
                when (combined) {
                    is NetworkState.Success -> {
                        resultLiveData.value = combined.data
                        // screens 구성하기
                        val ordersUserInfo = combined.data.ordersUserInfo
                        // '예약 필수 구매자 정보' 페이지 생성하기
                        if (ordersUserInfo.hasRequired) {
                            // Screens are added in a fixed order: required, detail, then one
                            // screen per accommodation, rental car and weldaLor entry. For
                            // example, hasRequired true, hasDetail false and two accommodation
                            // entries give [Required, Accommodation 0, Accommodation 1], with
                            // progress (1, 3).
                            screens.add(InputScreen(OrdersUserInfoByRequiredFragment::class.java.name))
                        }

                        // '예약 상세 구매자 정보' 페이지 생성하기
                        if (ordersUserInfo.hasDetail) {
                            screens.add(InputScreen(OrdersUserInfoByDetailFragment::class.java.name))
                        }

                        // 예약 종류별로 화면을 달리 보여주기
                        val orderDetailData = combined.data.orderDetailData
                        // A null list adds no screens. The index passed to InputScreen is the
                        // entry's position in its own list, so the fragment can find its booking.
                        orderDetailData.getWaus()?.forEachIndexed { index, _ ->
                            screens.add(
                                InputScreen(
                                    OrdersUserInfoByAccommodationFragment::class.java.name, index
                                )
                            )
                        }
                        orderDetailData.getRentalCar()?.forEachIndexed { index, _ ->
                            screens.add(
                                InputScreen(
                                    OrdersUserInfoByRentalCarFragment::class.java.name, index
                                )
                            )
                        }
                        orderDetailData.getWeldaLor()?.forEachIndexed { index, _ ->
                            screens.add(
                                InputScreen(
                                    OrdersUserInfoByWeldaLorFragment::class.java.name, index
                                )
                            )
                        }
                        // No applicable input means nothing to collect, so the screen closes
                        // instead of showing an empty form.
                        if (screens.isEmpty()) {
                            finishEvent.call()
                        } else {
                            if (screens.size > 1) {
                                progressLiveData.value =
                                    InputScreenProgress(1, screens.size)
                            }
                            currentScreenLiveData.value = screens.first()
                        }
                    }
                    is NetworkState.Error -> {
                        finishEvent.call()
                    }
                }
            }, ErrorIgnorer())
        // Added to compositeDisposable so the subscription is held with the view model's other
        // subscriptions.
        disposable.addTo(compositeDisposable)
    }

    /**
     * Sends everything gathered so far. The screen index is not changed, so submitting again from
     * the last screen retries the request.
     */
    private fun requestPostOrder() {
        val disposable =
            internalRepository.updateOrderInfo(orderNum, orderInfoParameter)
                .attachLoading()
                .subscribe({
                    // Success publishes the order number rather than a response body.
                    orderNumLiveData.value = orderNum
                }, {
                    errorLiveData.value = it.toErrorModel()
                })
        disposable.addTo(compositeDisposable)
    }

    /**
     * Removes every entry whose bookingId matches, through the list's own iterator, so the list
     * can be changed while it is walked.
     */
    private fun removeDuplicateTraveler(
        list: ArrayList<BookingTravelerParameter>,
        parameter: BookingTravelerParameter
    ) {
        list.iterator().let {
            it.forEach { organized ->
                if (parameter.bookingId == organized.bookingId) {
                    it.remove()
                }
            }
        }
    }

    fun updateOrderGoods(detailParams: ArrayList<ActivityOrderGoodsParameter>) {
        // Replaces the list contents rather than appending, so entering the same screen twice
        // leaves only the latest input.
        orderInfoParameter.activityOrderInfoParameter.orderGoods.apply {
            clear()
            addAll(detailParams)
        }

        if (isLastScreen()) {
            requestPostOrder()
        } else {
            moveToNextScreen()
        }
    }

    fun updateOrderInfos(params: ArrayList<CreateOrderInfoDTO>) {
        orderInfoParameter.activityOrderInfoParameter.orderInfos.apply {
            clear()
            addAll(params)
        }
        if (isLastScreen()) {
            requestPostOrder()
        } else {
            moveToNextScreen()
        }
    }

    /**
     * Removing matches before adding keeps at most one traveler per bookingId, and the latest
     * input wins when a screen is revisited.
     */
    fun addBookingTraveler(otaParam: BookingTravelerParameter) {
        orderInfoParameter.bookingTravelerParameters.apply {
            removeDuplicateTraveler(this, otaParam)
            add(otaParam)
        }
        if (isLastScreen()) {
            requestPostOrder()
        } else {
            moveToNextScreen()
        }
    }

    /**
     * Holds the three loaded responses together once every request has succeeded.
     */
    data class ResultEntity(
        val member: MemberDTO,
        val orderDetailData: OrderDetailDTO,
        val ordersUserInfo: OrdersUserInfoDTO
    )

    /**
     * Passes the data through only when all three requests succeed. Any failed part becomes a
     * single Error, and the subscriber then closes the screen.
     */
    private class ResultCombiner :
        Function3<NetworkState<MemberDTO>, NetworkState<OrderDetailDTO>, NetworkState<OrdersUserInfoDTO>, NetworkState<ResultEntity>> {
        override fun apply(
            memberInfoRes: NetworkState<MemberDTO>,
            orderDetailRes: NetworkState<OrderDetailDTO>,
            ordersUserInfoRes: NetworkState<OrdersUserInfoDTO>
        ): NetworkState<ResultEntity> {
            // Any state other than Success becomes null here, so a single non-success response
            // fails the whole check below.
            val memberInfo = if (memberInfoRes is NetworkState.Success) memberInfoRes.data else null
            val orderDetail = if (orderDetailRes is NetworkState.Success) orderDetailRes.data else null
            val ordersUserInfo = if (ordersUserInfoRes is NetworkState.Success) ordersUserInfoRes.data else null
            if (memberInfo != null && orderDetail != null && ordersUserInfo != null) {
                return NetworkState.toSuccess(
                    ResultEntity(memberInfo, orderDetail, ordersUserInfo)
                )
            } else {
                // The Error carries an empty message; the subscriber only closes the screen on it
                // and does not read the message.
                return NetworkState.Error(Throwable(""))
            }
        }
    }

    /**
     * currentProgress is 1-based and counts up to totalScreenSize, matching currentScreenIndex.
     */
    data class InputScreenProgress(val currentProgress: Int, val totalScreenSize: Int)

    /**
     * screenName is the fragment's class name. index defaults to 0 for screens that are not tied
     * to a booking entry.
     */
    data class InputScreen(val screenName: String, val index: Int = 0)

    /**
     * Stream errors from the initial load are reported through errorLiveData.
     */
    private inner class ErrorIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            errorLiveData.value = t.toErrorModel()
        }
    }
}
