package kr.co.belrato.waug.views.calendar.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import calendar.CalendarDate
import calendar.CalendarMainData
import calendarmodel.DateRange
import calendarview.CalendarListener
import databinding.ItemReserveCalendarMonthBinding
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.views.calendar.adapters.CalendarCellListAdapter.CalendarType
import kr.co.belrato.waug.views.calendar.models.CalendarDrawModel
import viewholder.BindingViewHolder

/**
 * The stay calendar with a price under each day: one month per row, from this month to the month
 * of the last bookable day (today plus the remote-config Waus calendar days). Dates in are ISO
 * yyyy-MM-dd.
 *
 * The first tap starts a range (onDayOfMonthSelected) and the next tap on the same or a later day
 * ends it (onDateRangeSelected); a tap on an earlier day, or one that makes a stay shorter than
 * the room's minimum or longer than its maximum nights, starts over.
 */
class CalendarByPriceAdapter(
    selectedStartDate: String?,
    selectedEndDate: String?,
    private val listener: CalendarListener
) : RecyclerView.Adapter<BindingViewHolder<ItemReserveCalendarMonthBinding>>() {

    private val startDate = LocalDate.now()
    private val endDate = startDate.plusDays(FBRemoteConfig.getInstance().wausCalendarAddDays)
    private val calendarMainData = CalendarMainData(startDate, endDate)
    private val months: List<YearMonth> = run {
        val last = YearMonth.from(endDate)
        generateSequence(YearMonth.from(startDate)) { it.plusMonths(1) }
            .takeWhile { !it.isAfter(last) }
            .toList()
    }

    /** Nights a stay must have at least and at most; 0 means no limit. */
    private var minDay = 0
    private var maxDay = 0

    val selectionManager = SelectionManager()

    init {
        setSelectedDates(selectedStartDate, selectedEndDate)
    }

    /** The picked days. setSelection(null) clears them; a range sets both ends. */
    inner class SelectionManager {
        @SuppressLint("NotifyDataSetChanged")
        fun setSelection(range: DateRange<CalendarDate>?) {
            calendarMainData.selection.begin = range?.start
            calendarMainData.selection.end = range?.end
            notifyDataSetChanged()
        }
    }

    /** Marks [start] to [end] (ISO dates) as picked; an empty or missing [end] leaves the range open. */
    fun setSelectedDates(start: String?, end: String?) {
        val begin = start?.takeIf { it.isNotEmpty() }?.let { toCalendarDate(LocalDate.parse(it)) }
        val last = end?.takeIf { it.isNotEmpty() }?.let { toCalendarDate(LocalDate.parse(it)) }
        selectionManager.setSelection(DateRange(begin, last))
    }

    /**
     * Shows [calendarPrice] (ISO date -> price label) under the days and keeps the room's stay
     * limits [minDay] and [maxDay] (0 for none) for the next picks.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setCalendarPrice(calendarPrice: Map<String, String>, minDay: Int, maxDay: Int) {
        this.minDay = minDay
        this.maxDay = maxDay
        calendarMainData.priceLabels.clear()
        calendarPrice.forEach { (date, label) -> calendarMainData.priceLabels[LocalDate.parse(date)] = label }
        notifyDataSetChanged()
    }

    private fun toCalendarDate(date: LocalDate) = CalendarDate(date.year, date.monthValue, date.dayOfMonth)

    private fun isAllowedStay(begin: CalendarDate, end: CalendarDate): Boolean {
        val nights = begin.daysUntil(end)
        return nights >= 0 && (minDay <= 0 || nights == 0L || nights >= minDay) && (maxDay <= 0 || nights <= maxDay)
    }

    private fun onDayClicked(day: CalendarDate) {
        val current = calendarMainData.selection
        val begin = current.begin
        if (begin != null && current.end == null && isAllowedStay(begin, day)) {
            selectionManager.setSelection(DateRange(begin, day))
            listener.onDateRangeSelected(DateRange(begin, day))
        } else {
            // A new start: the end stays open until the next tap.
            selectionManager.setSelection(DateRange(day, null))
            listener.onDayOfMonthSelected(day.year, day.month, day.day)
        }
    }

    override fun getItemCount(): Int = months.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemReserveCalendarMonthBinding> {
        val binding = ItemReserveCalendarMonthBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.calendarView.bindAdapter(CalendarType.Price, true) { onDayClicked(it) }
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemReserveCalendarMonthBinding>, position: Int) {
        with(holder.binding) {
            val month = months[holder.bindingAdapterPosition]
            monthText.text = DateTimeFormatter.ofPattern(root.context.getString(StringResources.calendar_month_format))
                .format(month)
            calendarView.setCalendarDrawModel(CalendarDrawModel(month.year, month.monthValue, calendarMainData))
        }
    }
}
