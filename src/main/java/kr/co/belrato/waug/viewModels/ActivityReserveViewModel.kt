/*
 * Drives a reservation screen for one goods id. init reads the id from the Intent and either
 * finishes the screen or fires initEvent. Each network call is wrapped by attachLoading, and its
 * subscription is added to compositeDisposable. A success result goes to a data LiveData, while
 * error states and thrown errors go to an error LiveData. selectReserveDetail and
 * selectReserveRange build their data only after requestCalendar has filled calendarLiveData;
 * otherwise they post nothing.
 */
package kr.co.belrato.waug.viewModels

import android.content.Context
import android.content.Intent

import androidx.lifecycle.MutableLiveData

import dagger.hilt.android.lifecycle.HiltViewModel

import java.time.LocalDate
import java.time.temporal.ChronoUnit

import javax.inject.Inject

import usecases.ActivityUseCase

import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.request.activities.CreateCartItemForActivityParameter
import kr.co.belrato.core.data.model.request.activities.CreateOrderForActivityParameter
import kr.co.belrato.core.data.model.response.activities.calendars.ActivityCalendarDTO
import kr.co.belrato.core.data.model.response.activities.calendars.ActivityCalendarDateDTO
import kr.co.belrato.core.data.model.response.activities.calendars.ActivityItemDTO
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.members.carts.CartDTO
import kr.co.belrato.core.data.model.response.orders.v1.OrdersRequestDataDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.waug.R
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

import calendar.CalendarDate

import event.SingleLiveEvent

@HiltViewModel
class ActivityReserveViewModel @Inject constructor(private val useCase : ActivityUseCase) : BaseViewModel2() {
    /**
     * Holds -1 until init runs, and every request below sends whatever value it holds at call
     * time.
     */
    private var goodsId = -1L

    val initEvent = SingleLiveEvent()
    val selectedDateLiveData = MutableLiveData<String>()
    val calendarLiveData = MutableLiveData<ActivityCalendarDTO>()
    val calendarErrorLiveData = MutableLiveData<ErrorResponseDTO>()
    val calendarDateLiveData = MutableLiveData<ActivityCalendarDateDTO>()
    val calendarLoadEvent = SingleLiveEvent()
    val reserveDetailLiveData = MutableLiveData<ReserveDetailData>()
    val reserveRangeDetailLiveData = MutableLiveData<ReserveDetailByRangeDateData>()
    val checkMemberLiveData = MutableLiveData<MemberDTO>()
    /**
     * Typed as Any, but addToCart only posts a CartDTO here.
     */
    val cartLiveData = MutableLiveData<Any>()
    val orderLiveData = MutableLiveData<OrdersRequestDataDTO>()
    /**
     * Shared error channel for both addToCart and requestMemberInfo, so observers cannot tell from
     * the value alone which call failed.
     */
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()
    val orderErrorLiveData = MutableLiveData<ErrorResponseDTO>()
    val finishEvent = SingleLiveEvent()

    fun addToCart(param : CreateCartItemForActivityParameter) {
        val disposable = attachLoading(useCase.addCartItem(param))
            .subscribe({
                // Any state that is not Success is cast to NetworkState.Error, and its error is
                // forwarded.
                when(it) {
                    is NetworkState.Success<CartDTO> -> cartLiveData.value = it.data
                    else -> internalErrorResponseLiveData.value = (it as NetworkState.Error).error
                }
            }, {
                // Throwables from the stream are converted with toErrorModel, so observers receive
                // an ErrorResponseDTO on either failure path.
                internalErrorResponseLiveData.value = it.toErrorModel()
            })
        // Registers the subscription in compositeDisposable from BaseViewModel2, alongside every
        // other request in this class.
        disposable.addTo(compositeDisposable)
    }



    /**
     * Order failures use orderErrorLiveData instead of the shared internal error channel, so the
     * screen can react to them separately.
     */
    fun directReserve(param : CreateOrderForActivityParameter) {
        val disposable = attachLoading(useCase.createOrder(param))
            .subscribe({
                when(it) {
                    is NetworkState.Success<OrdersRequestDataDTO> -> orderLiveData.value = it.data
                    else -> orderErrorLiveData.value = (it as NetworkState.Error).error
                }
            }, {
                orderErrorLiveData.value = it.toErrorModel()
            })
        disposable.addTo(compositeDisposable)
    }




    fun init(intent : Intent) {
        // Falls back to -1 when the Intent has no "goodsId" extra, which the check below treats as
        // missing.
        goodsId = intent.getLongExtra("goodsId", -1)
        // Without a goods id there is nothing to reserve, so close the screen
        if(goodsId == -1L) {
            finishEvent.call()
            return
        }
        // Fired only when a real id was read, telling the screen it may start loading, for example
        // via requestCalendar.
        initEvent.call()
    }

    /**
     * If called before init, goodsId is still -1 and that value is sent.
     */
    fun requestCalendar() {
        val disposable = attachLoading(useCase.getActivityCalendar(goodsId))
            .subscribe({
               when(it) {
                   is NetworkState.Success<ActivityCalendarDTO> -> calendarLiveData.value = it.data
                   else -> calendarErrorLiveData.value = (it as NetworkState.Error).error
               }
            }, {
                calendarErrorLiveData.value = it.toErrorModel()
            })
        disposable.addTo(compositeDisposable)
    }

    fun loadCalendarDate(context: Context, selectedDate : String) {
        // The localized R.string.term_select text is passed as the third argument to
        // getGoodsCalendarDetail.
        val date = context.getString(R.string.term_select)
        val disposable = attachLoading(useCase.getGoodsCalendarDetail(goodsId, selectedDate, date))
            .subscribe({
                when(it) {
                    is NetworkState.Success<ActivityCalendarDateDTO> -> calendarDateLiveData.value = it.data
                    else -> calendarDateLiveData.value = ActivityCalendarDateDTO()
                }
            }, {
                calendarDateLiveData.value = ActivityCalendarDateDTO()
            })
        disposable.addTo(compositeDisposable)
    }

    fun selectReserveDetail(selectedOption : ActivityItemDTO, selectedDate : CalendarDate) {
        // The `return` inside the argument list leaves the method without posting when no calendar
        // has been loaded yet.
        reserveDetailLiveData.value = ReserveDetailData(
            goodsId,
            calendarLiveData.value ?: return,
            selectedOption,
            selectedDate
        )
    }

    /**
     * Snapshot of the id, the loaded calendar, the chosen option and the chosen date, posted
     * together for a single-date reservation.
     */
    data class ReserveDetailData(
        val goodsId : Long = 0L,
        val goodsCalendar : ActivityCalendarDTO = ActivityCalendarDTO(),
        val goodsItem : ActivityItemDTO = ActivityItemDTO(),
        val selectedDate : CalendarDate = CalendarDate()
    )

    fun requestMemberInfo() {
        val disposable = attachLoading(useCase.getMember())
            .subscribe({
                when(it) {
                    is NetworkState.Success<MemberDTO> -> checkMemberLiveData.value = it.data
                    else -> internalErrorResponseLiveData.value = (it as NetworkState.Error).error
                }
            }, {
                internalErrorResponseLiveData.value = it.toErrorModel()
            })
        disposable.addTo(compositeDisposable)
    }

    fun selectReserveRange(selectedOption : ActivityItemDTO, startDate : String, endDate : String) {
        // Same guard as selectReserveDetail: a range cannot be posted before requestCalendar has
        // succeeded.
        val calendar = calendarLiveData.value ?: return
        reserveRangeDetailLiveData.value = ReserveDetailByRangeDateData(goodsId, calendar, selectedOption, startDate, endDate)
    }

    data class ReserveDetailByRangeDateData(
        val goodsId : Long = 0L,
        val goodsCalendar : ActivityCalendarDTO = ActivityCalendarDTO(),
        val goodsItem : ActivityItemDTO = ActivityItemDTO(),
        val startDate : String = "",
        val endDate : String = ""
    ) {
        // Number of days in the range, counting both the start and the end date
        val dayCount : Long
            get() {
                // LocalDate.parse expects ISO text such as yyyy-MM-dd, so the default empty
                // strings make this getter throw a DateTimeParseException.
                val start = LocalDate.parse(startDate)
                val end = LocalDate.parse(endDate)
                // The range is inclusive: a start on the 1st and an end on the 3rd give between =
                // 2, plus 1 = 3 days, and equal dates give 1.
                return ChronoUnit.DAYS.between(start, end)+1
            }

        /**
         * Joins the raw strings as given, without parsing or reformatting them.
         */
        val displayRange : String
            get() = "$startDate ~ $endDate"
    }
}
