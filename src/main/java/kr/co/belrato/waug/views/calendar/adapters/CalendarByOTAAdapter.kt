package kr.co.belrato.waug.views.calendar.adapters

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
import kr.co.belrato.waug.views.calendar.adapters.CalendarCellListAdapter.CalendarType
import kr.co.belrato.waug.views.calendar.models.CalendarDrawModel
import viewholder.BindingViewHolder

/**
 * A month per row, from the month of [startDate] to the month of [endDate]; only the days from
 * [startDate] to [endDate] (both inclusive) can be picked. Dates in and out are ISO yyyy-MM-dd.
 *
 * In range mode the first tap starts a range (onDayOfMonthSelected) and the next tap on the same
 * or a later day ends it (onDateRangeSelected); a tap on an earlier day starts over. Otherwise
 * each tap picks one day. With [isPriceVisible] the cells leave room for a price label.
 */
class CalendarByOTAAdapter(
    private val startDate: LocalDate,
    private val endDate: LocalDate,
    selectedStartDate: String?,
    selectedEndDate: String? = null,
    private val isRangeMode: Boolean,
    private val isPriceVisible: Boolean,
    private val listener: CalendarListener
) : RecyclerView.Adapter<BindingViewHolder<ItemReserveCalendarMonthBinding>>() {

    private val calendarMainData = CalendarMainData(startDate, endDate)
    private val firstMonth = YearMonth.from(startDate)
    private val monthCount = (YearMonth.from(endDate).let { end ->
        (end.year - firstMonth.year) * 12 + end.monthValue - firstMonth.monthValue
    } + 1).coerceAtLeast(0)
    private val selection = Selection()

    init {
        setSelectedDates(selectedStartDate, selectedEndDate)
    }

    /**
     * The picked days. select(null) clears them; a range sets both ends.
     */
    inner class Selection {
        fun select(range: DateRange<CalendarDate>?) {
            calendarMainData.selection.begin = range?.start
            calendarMainData.selection.end = range?.end
            notifyDataSetChanged()
        }
    }

    fun currentSelection(): Selection = selection

    /**
     * Marks [start] to [end] (ISO dates) as picked; an empty or missing [end] marks [start] alone,
     * leaving a range open for the next tap.
     */
    fun setSelectedDates(start: String?, end: String?) {
        val begin = start?.takeIf { it.isNotEmpty() }?.let { toCalendarDate(LocalDate.parse(it)) }
        val last = end?.takeIf { it.isNotEmpty() }?.let { toCalendarDate(LocalDate.parse(it)) }
        selection.select(DateRange(begin, if (isRangeMode) last else begin))
    }

    private fun toCalendarDate(date: LocalDate) = CalendarDate(date.year, date.monthValue, date.dayOfMonth)

    private fun onDayClicked(day: CalendarDate) {
        val current = calendarMainData.selection
        val begin = current.begin
        if (isRangeMode && begin != null && current.end == null && !day.toLocalDate().isBefore(begin.toLocalDate())) {
            selection.select(DateRange(begin, day))
            listener.onDateRangeSelected(DateRange(begin, day))
        } else {
            // A new start: in range mode the end stays open until the next tap.
            selection.select(DateRange(day, if (isRangeMode) null else day))
            listener.onDayOfMonthSelected(day.year, day.month, day.day)
        }
    }

    override fun getItemCount(): Int = monthCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemReserveCalendarMonthBinding> =
        BindingViewHolder(ItemReserveCalendarMonthBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ItemReserveCalendarMonthBinding>, position: Int) {
        val month = firstMonth.plusMonths(holder.bindingAdapterPosition.toLong())
        holder.binding.monthText.text = month.format(DateTimeFormatter.ofPattern("yyyy.MM"))
        // A recycled row may have shown another month, so its cells are built anew each time.
        holder.binding.calendarView.bindAdapter(
            if (isPriceVisible) CalendarType.Price else CalendarType.Normal,
            true
        ) { onDayClicked(it) }
        holder.binding.calendarView.setCalendarDrawModel(CalendarDrawModel(month.year, month.monthValue, calendarMainData))
    }
}
