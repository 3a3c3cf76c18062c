/*
 * A RecyclerView that lays calendar cells out in a seven-column grid, one column per weekday. The
 * cells come from a CalendarCellListAdapter.
 */
package kr.co.belrato.waug.views.calendar

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calendar.CalendarDate
import calendarmodel.CalendarModelBase
import kr.co.belrato.waug.views.calendar.adapters.CalendarCellListAdapter
import kr.co.belrato.waug.views.calendar.adapters.CalendarCellListAdapter.CalendarType

class CalendarView(context: Context, attrs: AttributeSet): RecyclerView(context, attrs) {
    init {
        layoutManager = GridLayoutManager(context, 7)
    }

    /**
     * Must be called before setCalendarDrawModel, which casts the adapter to
     * CalendarCellListAdapter and throws if none is set.
     */
    fun bindAdapter(calendarType: CalendarType, isDrawWeek: Boolean, onDayClickCallback: (CalendarDate) -> Unit) {
        adapter = CalendarCellListAdapter(context, calendarType, isDrawWeek, onDayClickCallback)
    }

    fun setCalendarDrawModel(calendarDrawModel: CalendarModelBase) {
        (adapter as CalendarCellListAdapter).setCalendarDrawModel(calendarDrawModel)
    }
}
