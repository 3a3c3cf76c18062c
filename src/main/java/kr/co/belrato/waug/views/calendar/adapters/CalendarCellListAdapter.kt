/*
 * Turns a CalendarModelBase into a flat list of grid cells, rendered into CalendarCellBinding
 * rows. The list holds an optional row of seven weekday labels, then leading empty cells, then one
 * cell per day. The first setCalendarDrawModel call builds that list. Later calls keep the cells
 * and only recompute each date cell's selection, colours, sub text and disabled flag from the new
 * model. onBindViewHolder maps those flags to range-band visibility, a highlight background and a
 * disabled overlay, and wires day clicks to onDayClickCallback.
 */
package kr.co.belrato.waug.views.calendar.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import calendar.CalendarDate
import calendarmodel.CalendarModelBase
import databinding.CalendarCellBinding
import java.text.DateFormatSymbols
import java.time.LocalDate
import java.util.Locale
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.setTestTag
import viewholder.BindingViewHolder

class CalendarCellListAdapter(
        private val context: Context,
        private val calendarType: CalendarType,
        private val isDrawWeek: Boolean,
        private val onDayClickCallback: (CalendarDate) -> Unit): RecyclerView.Adapter<BindingViewHolder<CalendarCellBinding>>() {

    private val mDateFormatSymbols = DateFormatSymbols()
    private val _items = arrayListOf<CellItem>()
    /**
     * Once a model is set, reads and writes go to the model's own items list; _items is used only
     * before that.
     */
    private val items: ArrayList<CellItem>
        get() = calendarDrawModel?.items ?: _items
    private var gray0Color = ContextCompat.getColor(context, R.color.gray_0)
    private var defaultColor = ContextCompat.getColor(context, R.color.text_default)
    private var pink60Color = ContextCompat.getColor(context, R.color.pink_60)
    private var blue70Color = ContextCompat.getColor(context, R.color.blue_70)
    @Suppress("unused")
    private var gray90Color = ContextCompat.getColor(context, R.color.gray_90)
    private var warmGreyColor = ContextCompat.getColor(context, R.color.warm_grey)
    private var calendarDrawModel: CalendarModelBase? = null

    private fun setDateCells(b: CalendarModelBase) {
        // Example: dayOffset 3 and calendarCellCount 30 add 3 empty cells, then days 1 to 30. With
        // week labels that makes 40 items, which is six rows of the seven-column grid.
        val dayOffset = b.findDayOffset()

        for (d in 0.until(dayOffset)) {
            items.add(CellItem(CellType.Empty))
        }
        for (d in 1..b.calendarCellCount) {
            CellItem(CellType.Date, d.toString(), CalendarDate(b.year, b.month, d)).apply {
                setSelection(this, d, b)
                setDateText(this, d, b)
                items.add(this)
            }
        }
    }

    private fun setDateText(cell: CellItem, d: Int, b: CalendarModelBase) {
        // Checked in order: a selected, same-selection or in-range day gets gray0 even when it
        // falls on a weekend.
        cell.textColor = when {
            b.isSelected(d) || b.isSameSelections(d) || b.isInRange(d) -> gray0Color
            b.isSaturday(d) -> blue70Color
            b.isSunday(d) -> pink60Color
            else -> defaultColor
        }
        when (calendarType) {
            CalendarType.Normal,
            CalendarType.Area -> {
                // Normal and Area show a "today" label only on today's cell.
                cell.subText = if (b.isTodayInCalendar(d)) context.getString(R.string.term_today) else ""
                cell.subTextColor = pink60Color
                cell.isDisabled = !b.isEnable(d)
            }
            CalendarType.Price -> {
                val localDate = LocalDate.of(b.year, b.month, d)
                // Price cells outside the start/end bounds get no price label and are always
                // disabled.
                if (!b.isDisableByStartEndDate(d)) cell.subText = b.calendarMainData.getPriceLabel(localDate)
                cell.subTextColor = warmGreyColor
                cell.isDisabled = b.isDisableByStartEndDate(d) || !b.isEnable(d)
            }
        }
    }

    private fun setSelection(cell: CellItem, d: Int, b: CalendarModelBase) {
        // A range's start day sets isEndSelected and its end day sets isStartSelected, but only
        // when the other end exists and the two differ. Days strictly inside get both flags. These
        // flags drive rangeEndView and rangeStartView.
        if (b.isSelectedStart(d) && !b.isSameSelections(d) && b.isExistLastSelection()) cell.isEndSelected = true
        else if (b.isSelectedEnd(d) && !b.isSameSelections(d) && b.isExistBeginSelection()) cell.isStartSelected = true
        else if (b.isInRange(d)) {
            cell.isEndSelected = true
            cell.isStartSelected = true
        }
        if (b.isSelectedStart(d) || b.isSelectedEnd(d)) cell.isHighlighted = true
    }

    private fun setWeekLabels() {
        for (i in 0.until(7)) {
            // US locale: capitalize the first letter and keep at most two letters
            val label = if (Locale.getDefault() == Locale.US) {
                // shortWeekdays is indexed from 1, so i = 0 is Sunday (pink) and i = 6 is Saturday
                // (blue).
                var weekLabel = mDateFormatSymbols.shortWeekdays[i + 1]
                if (weekLabel.isNotEmpty()) {
                    val sb = StringBuilder()
                    weekLabel = sb.append(weekLabel[0]
                            .let { c -> if (c.isLowerCase()) c.titlecase(Locale.getDefault()) else c.toString() })
                            .append(weekLabel.substring(1)).toString()
                }
                // Under Locale.US the label is title-cased and cut to two letters, e.g. "sun"
                // becomes "Su". Labels of one character or none are kept as they are.
                if (weekLabel.isNotEmpty() && weekLabel.length > 1) weekLabel.substring(0, 2) else weekLabel
            } else {
                mDateFormatSymbols.shortWeekdays[i + 1]
            }
            CellItem(CellType.WeekLabel, label).apply {
                textColor = when (i) {
                    0 -> pink60Color
                    6 -> blue70Color
                    else -> defaultColor
                }
                items.add(this)
            }
        }
    }

    /**
     * Replaces every cell with the seven labels only.
     */
    fun drawWeekLabel() {
        items.clear()
        setWeekLabels()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    fun setCalendarDrawModel(calendarDrawModel: CalendarModelBase) {
        this.calendarDrawModel = calendarDrawModel
        // Since the model is assigned first, this checks the new model's list; a model whose list
        // is already filled takes the update branch.
        if (items.isEmpty()) {
            items.clear()
            if (isDrawWeek) setWeekLabels()
            setDateCells(calendarDrawModel)
        } else {
            // Only Date cells change; reset() clears the old flags before they are recomputed.
            // toInt() relies on a Date cell's text being its day number, as setDateCells creates
            // it.
            items.filter { it.cellType == CellType.Date }
                    .forEach {
                        it.reset()
                        setSelection(it, it.text.toInt(), calendarDrawModel)
                        setDateText(it, it.text.toInt(), calendarDrawModel)
                    }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<CalendarCellBinding> = BindingViewHolder(CalendarCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<CalendarCellBinding>, position: Int) {
        with(holder.binding) {
            // Reads the holder's current adapter position rather than the position parameter.
            items[holder.bindingAdapterPosition].let { cell ->
                rangeStartView.visibility = if (cell.isStartSelected) View.VISIBLE else View.INVISIBLE
                rangeEndView.visibility = if (cell.isEndSelected) View.VISIBLE else View.INVISIBLE
                dateTextView.apply {
                    text = cell.text
                    setTextColor(cell.textColor)
                    setBackgroundResource(
                        when (cell.cellType) {
                            CellType.WeekLabel,
                            CellType.Empty -> 0
                            CellType.Date -> if (cell.isHighlighted) R.drawable.calendar_today_bg else 0
                        }
                    )
                }
                subTextView.apply {
                    visibility = if (cell.cellType == CellType.Date) View.VISIBLE else View.GONE
                    text = cell.subText
                    setTextColor(cell.subTextColor)
                }
                disabledView.visibility = if (cell.isDisabled) View.VISIBLE else View.GONE

                cell.run {
                    // Cleared first because views are recycled, so an empty or label cell never
                    // keeps an earlier date's listener. The returns below leave onBindViewHolder.
                    root.setOnClickListener(null)
                    if (cell.cellType != CellType.Date) return
                    val calendarDay = calendarDay ?: return
                    root.setOnClickListener {
                        // Enablement is checked at click time against the current model, not when
                        // the cell was bound.
                        if (calendarDrawModel?.isEnable(calendarDay.day) == true) {
                            onDayClickCallback.invoke(calendarDay)
                        }
                    }
                    root.setTestTag("calendar_cell_$calendarDay")
                }
            }

        }
    }

    /**
     * Mutable per-cell state. Only the selection, colour, sub text and disabled fields change
     * after construction.
     */
    class CellItem(
            val cellType: CellType,
            private val cellText: String = "",
            val calendarDay: CalendarDate? = null) {
        val text get() = cellText

        var isHighlighted: Boolean = false
        var isStartSelected: Boolean = false
        var isEndSelected: Boolean = false
        var isDisabled: Boolean = false
        var subText: String = ""
        var textColor: Int = 0
        var subTextColor: Int = 0

        /**
         * Restores the construction-time defaults so a reused Date cell carries no state from the
         * previous model.
         */
        fun reset() {
            isHighlighted = false
            isStartSelected = false
            isEndSelected = false
            isDisabled = false
            subText = ""
            textColor = 0
            subTextColor = 0
        }
    }

    enum class CellType {
        WeekLabel,
        Empty,
        Date
    }

    enum class CalendarType {
        Normal,
        Area,
        Price
    }
}
