/*
 * Fetches a goods reservation calendar and the option list for one chosen date through
 * InternalAPIController, and publishes each result to its own LiveData for observers. Each
 * request's subscription is passed to addDisposable. A success sets the LiveData value, while
 * errors go to an empty handler, so observers see no update.
 */
package kr.co.belrato.waug.viewModels

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import java.time.LocalDate
import kr.co.belrato.waug.R
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.internal.goods.calendars.GoodsCalendarModel
import kr.co.belrato.waug.model.internal.goods.calendars.GoodsItemModel
import kr.co.belrato.waug.model.internal.goods.calendars.GoodsOptionTimeSlotModel
import kr.co.belrato.waug.retofit.internal.InternalAPIController

class ReserveViewModel : BaseViewModel() {

    val reserveLiveData = MutableLiveData<GoodsCalendarModel>()
    val reserveOptionListLiveData = MutableLiveData<List<GoodsItemModel>>()

    fun requestGoodsCalendar(goods_id: Long) {
        // Request the calendar from today up to 12 months ahead
        val today = LocalDate.now()
        // The range runs from today to the same day twelve months later, sent as ISO yyyy-MM-dd
        // strings; plusMonths moves an invalid day to the month end, so February 29 becomes
        // February 28.
        val afterFewMonthsDate = today.plusMonths(12)


        addDisposable(
            InternalAPIController.getInstance().requestGoodsCalendar(
                goods_id,
                today.toString(),
                afterFewMonthsDate.toString()
            )
                .subscribe({
                    reserveLiveData.value = it.data
                }, {
                })
        )
    }

    /**
     * The activity is used only to resolve the placeholder label string.
     */
    fun requestGoodsCalendarDetail(activity: Activity, goods_id: Long, selectedDate: String) {
        addDisposable(
            InternalAPIController.getInstance().requestGoodsCalendarDetail(
                goods_id,
                selectedDate,
            )
                .subscribe({
                    // A null data payload leaves reserveOptionListLiveData unchanged.
                    it.data?.let {
                        // Keep options that have items; prepend a "select" entry to non-empty time slot lists
                        var temp = it.optionList.filter {
                            it.optionItemList.isNotEmpty()
                        }.map { optionItem ->
                            if (optionItem.timeSlots.isNotEmpty()) {
                                // This changes the option's own timeSlots list in place, so slots
                                // [A, B] become [select, A, B]; options with no slots get no
                                // placeholder.
                                optionItem.timeSlots.add(0, GoodsOptionTimeSlotModel().apply {
                                    timeslot = activity.getString(R.string.term_select)
                                })
                            }
                            optionItem
                        }

                        reserveOptionListLiveData.value = temp
                    }
                }, {
                })
        )
    }
}
