/*
 * Builds the screen in code as the goods name, then a calendar list that takes the remaining
 * height, then the option names. onCreateView attaches two ReserveViewModel observers and then
 * calls requestGoodsCalendar. The calendar answer sets the name and a new CalendarAdapter. A
 * picked day calls requestGoodsCalendarDetail, and that answer fills the options text.
 */
package kr.co.belrato.waug.order.reserve

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calendar.CalendarDate
import calendar.CalendarSelectionListener
import calendarmodel.SelectedDays
import kr.co.belrato.waug.viewModels.ReserveViewModel
import kr.co.belrato.waug.views.calendar.adapters.CalendarAdapter

/**
 * The older order flow's reserve step (OrderActivity's first step): the goods' name and its
 * calendar (the older goods calendar call); a picked day lists the goods' options on that day.
 */
class ReserveFragment : Fragment() {

    private val viewModel: ReserveViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // newInstance stores the index as an Int; it is widened to Long for the view model calls.
        val goodsIdx = requireArguments().getInt(ARG_GOODS_IDX).toLong()
        val name = TextView(context)
        val options = TextView(context)
        val calendar = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            // A height of 0 with weight 1 makes the calendar fill the space the two text views
            // leave.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        }
        viewModel.reserveLiveData.observe(viewLifecycleOwner) { goodsCalendar ->
            name.text = goodsCalendar.goodsName
            // Each calendar answer replaces the adapter, so a new selection listener is built for
            // every answer.
            calendar.adapter = CalendarAdapter(goodsCalendar, object : CalendarSelectionListener {
                override fun onDayOfMonthSelected(year: Int, month: Int, day: Int) =
                    viewModel.requestGoodsCalendarDetail(requireActivity(), goodsIdx, "%04d-%02d-%02d".format(year, month, day))

                override fun onDateRangeSelected(selectedDays: SelectedDays<CalendarDate>) {
                    // A range selection uses only its start day; when there is no start day,
                    // nothing is requested.
                    selectedDays.start()?.let { onDayOfMonthSelected(it.year(), it.month(), it.day()) }
                }
            })
        }
        viewModel.reserveOptionListLiveData.observe(viewLifecycleOwner) { list ->
            options.text = list.joinToString("\n") { it.optionName }
        }
        // The request is made after both observers are attached, so its answers reach them.
        viewModel.requestGoodsCalendar(goodsIdx)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(name)
            addView(calendar)
            addView(options)
        }
    }

    companion object {
        private const val ARG_GOODS_IDX = "goodsIdx"

        /**
         * Stores the goods index under the key onCreateView reads. Without arguments,
         * requireArguments there throws.
         */
        @JvmStatic
        fun newInstance(goodsIdx: Int) = ReserveFragment().apply { arguments = bundleOf(ARG_GOODS_IDX to goodsIdx) }
    }
}
