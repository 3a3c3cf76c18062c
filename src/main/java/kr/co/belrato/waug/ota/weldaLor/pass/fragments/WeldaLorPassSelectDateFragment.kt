/*
 * Lets the user pick a single validity start date for a pass on a month calendar and writes it
 * back to the view model shared across the activity. When the view is created, it reads the stored
 * start date, falling back to tomorrow. It allows days from tomorrow through 334 days ahead and
 * scrolls to the month of the chosen date. Each tap on a day updates selectedLocalDate. Pressing
 * the select button stores that date as text and pops back to the previous screen.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import databinding.PassSelectDateBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.getStyledText
import kr.co.belrato.waug.ota.weldaLor.pass.viewModels.WeldaLorPassViewModel
import kr.co.belrato.waug.views.calendar.adapters.CalendarByOTAAdapter
import kr.co.belrato.waug.views.calendar.adapters.CalendarCellListAdapter
import calendarview.CalendarListener
import calendar.CalendarDate
import calendarmodel.DateRange
import java.time.LocalDate

@AndroidEntryPoint(Fragment::class)
class WeldaLorPassSelectDateFragment: Hilt_WeldaLorPassSelectDateFragment() {

    private var _binding: PassSelectDateBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * activityViewModels returns the instance shared by the activity, so the previous screen sees
     * the date written here after popBackStack.
     */
    private val activityViewModel: WeldaLorPassViewModel by activityViewModels()

    /**
     * Assigned in onViewCreated before the select button is wired, so a click never reads it
     * uninitialized.
     */
    private lateinit var selectedLocalDate: LocalDate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PassSelectDateBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the binding keeps the destroyed view hierarchy from being held while the
        // fragment stays on the back stack.
        _binding = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            with(requireActivity()) {
                // 타이틀 라벨 설정
                tvTitle.text = requireContext().getStyledText(R.string.validity_start_date_title)
                // calendar 요일 라벨 설정
                rvWeekLabel.apply {
                    // Used only to draw the weekday header; its click handler does nothing.
                    adapter = CalendarCellListAdapter(this@with, CalendarCellListAdapter.CalendarType.Normal, false, {})
                        .apply { drawWeekLabel() }
                }

                rvCalendar.apply {
                    // The stored value is an ISO date string, because it is read with
                    // LocalDate.parse and written with LocalDate.toString.
                    val startDateText = activityViewModel.validityStartDate.value ?: LocalDate.now().plusDays(1).toString()

                    // The scroll below counts months from the current one: a selection in February
                    // next year, made in November, gives (1 × 12) + 2 − 11 = 3, the fourth month
                    // row.
                    selectedLocalDate = LocalDate.parse(startDateText)

                    // isRangeMode is false, so only onDayOfMonthSelected carries the choice and
                    // the range callback is left empty.
                    adapter = CalendarByOTAAdapter(LocalDate.now().plusDays(1), LocalDate.now().plusDays(334), startDateText, isRangeMode = false, isPriceVisible = false, listener = object : CalendarListener {
                        override fun onDayOfMonthSelected(year: Int, month: Int, day: Int) {
                            selectedLocalDate = LocalDate.of(year, month, day)
                        }

                        override fun onDateRangeSelected(selectedDays: DateRange<CalendarDate>) { }
                    })

                    // 선택된 날짜의 월로 스크롤
                    scrollToPosition(
                        ((selectedLocalDate.year - LocalDate.now().year) * 12) +
                        selectedLocalDate.month.value - LocalDate.now().month.value)
                }

                btnSelect.clicksDelay().subscribe {
                    // Until a day is tapped, the stored or default date from opening is saved
                    // again unchanged.
                    activityViewModel.validityStartDate.value = selectedLocalDate.toString()

                    findNavController().popBackStack()
                }
            }
        }
    }
}
