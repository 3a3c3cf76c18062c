package kr.co.belrato.waug.views.calendar.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import calendar.CalendarDate
import calendar.CalendarMainData
import calendar.CalendarSelectionListener
import calendarmodel.DateRange
import calendarmodel.SelectedDays
import calendarview.CalendarListener
import databinding.ItemReserveCalendarMonthBinding
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.data.model.response.activities.calendars.ActivityCalendarDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.model.internal.goods.calendars.GoodsCalendarModel
import kr.co.belrato.waug.views.calendar.adapters.CalendarCellListAdapter.CalendarType
import kr.co.belrato.waug.views.calendar.models.CalendarDrawModel
import viewholder.BindingViewHolder

/**
 * The booking calendar of an activity: one month per row, from the calendar's first to its last
 * bookable month. Days outside minDate..maxDate and the disabled dates can't be picked. When the
 * calendar is a range calendar the first tap starts a range and the second ends it (a tap before
 * the start starts over); otherwise each tap picks one day.
 */
class CalendarAdapter(
    private val calendar: ActivityCalendarDTO,
    private val listener: CalendarListener,
) : RecyclerView.Adapter<BindingViewHolder<ItemReserveCalendarMonthBinding>>() {

    /** For screens that listen with a [CalendarSelectionListener]: the range comes as first/second. */
    constructor(calendar: ActivityCalendarDTO, listener: CalendarSelectionListener) : this(
        calendar,
        object : CalendarListener {
            override fun onDateRangeSelected(selectedDays: DateRange<CalendarDate>) =
                listener.onDateRangeSelected(SelectedDays(selectedDays.start, selectedDays.end))

            override fun onDayOfMonthSelected(year: Int, month: Int, day: Int) =
                listener.onDayOfMonthSelected(year, month, day)
        },
    )

    /** For the older date-range reserve screen, whose calendar comes as the older goods calendar model. */
    constructor(calendar: GoodsCalendarModel, listener: CalendarSelectionListener) : this(
        ActivityCalendarDTO(
            calendar.range,
            calendar.goodsName,
            calendar.minDate,
            calendar.maxDate,
            ArrayList(calendar.disableDates),
            calendar.inputValueLabel,
            calendar.cartAddable,
        ),
        listener,
    )

    private val calendarMainData = CalendarMainData(calendar.getStartLocalDate(), calendar.getEndLocalDate()).apply {
        // CalendarDrawModel disables every day listed here.
        selectedDates.addAll(calendar.disableDates)
    }

    private val months: List<YearMonth> = run {
        val last = YearMonth.from(calendarMainData.endDate)
        generateSequence(YearMonth.from(calendarMainData.startDate)) { it.plusMonths(1) }
            .takeWhile { !it.isAfter(last) }
            .toList()
    }

    /** One model per month, so each month keeps its cells while rows are recycled. */
    private val drawModels = months.map { CalendarDrawModel(it.year, it.monthValue, calendarMainData) }

    /** The picked days: [SelectedDays.first] is the picked day or the start of the range. */
    val selectedDays: SelectedDays<CalendarDate>
        get() = calendarMainData.selection.let { SelectedDays(it.begin, it.end) }

    /** Drops the current selection. */
    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        calendarMainData.selection.setDate(null)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onDayClick(date: CalendarDate) {
        val selection = calendarMainData.selection
        if (calendar.range) {
            val begin = selection.begin
            if (begin == null || selection.end != null || date.toLocalDate().isBefore(begin.toLocalDate())) {
                selection.begin = date
                selection.end = null
            } else {
                selection.end = date
            }
            notifyDataSetChanged()
            listener.onDateRangeSelected(DateRange(selection.begin, selection.end))
        } else {
            selection.setDate(date)
            notifyDataSetChanged()
            listener.onDayOfMonthSelected(date.year, date.month, date.day)
        }
    }

    override fun getItemCount(): Int = months.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemReserveCalendarMonthBinding> {
        val binding = ItemReserveCalendarMonthBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.calendarView.bindAdapter(CalendarType.Normal, true) { onDayClick(it) }
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemReserveCalendarMonthBinding>, position: Int) {
        with(holder.binding) {
            val context = root.context
            monthText.text = DateTimeFormatter.ofPattern(context.getString(StringResources.calendar_month_format))
                .format(months[position])
            calendarView.setCalendarDrawModel(drawModels[position])
        }
    }
}
