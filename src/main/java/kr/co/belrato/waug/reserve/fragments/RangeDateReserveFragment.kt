/*
 * Shows a date-range reservation screen for one goods item. whenViewCreated registers two
 * observers and then asks the view model for the goods calendar; each calendar emission builds the
 * calendar adapter and the option list adapter. When the user picks a start and an end day, both
 * are stored as zero-padded strings and an option request goes out for the start date. The option
 * observer then fills the option adapter with that range. startDate and endDate are shared by the
 * calendar callback, the option click handler and the option observer. Every request shows a
 * progress indicator that an observer hides.
 */
package kr.co.belrato.waug.reserve.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.google.gson.Gson
import java.util.Locale
import calendar.CalendarSelectionListener as DateRangeListener
import calendar.CalendarDate as CalendarDay
import calendarmodel.SelectedDays
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.reserve.ReserveActivity
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.util.Util
import kr.co.belrato.waug.viewModels.ReserveViewModel
import optionadapter.RangeOptionCategoryListAdapter
import binding.RangeDateReserveBinding
import kr.co.belrato.waug.views.calendar.adapters.CalendarAdapter

class RangeDateReserveFragment : BaseFragment() {

    /**
     * Read from the arguments in whenViewCreated and sent both to the option request and to the
     * detail screen.
     */
    private var goodsIdx: Long = 0    // 상품아이디

    private lateinit var binding: RangeDateReserveBinding

    private val viewModel: ReserveViewModel by viewModels()

    /**
     * Kept only in this field and not in the arguments bundle, so an instance recreated from saved
     * state has null here until the setter runs again.
     */
    private var reservationInfoLauncher: ActivityResultLauncher<Intent>? = null

    companion object {

        /**
         * Puts goodsIdx in the arguments, then swaps this fragment in through
         * replaceFragmentNonAddBackStack.
         */
        fun launch(
            activity: FragmentActivity,
            reservationInfoLauncher: ActivityResultLauncher<Intent>?,
            goodsIdx: Long
        ) {
            val fragment = RangeDateReserveFragment().apply {
                arguments = bundleOf("goodsIdx" to goodsIdx)
                setReservationInfoLauncher(reservationInfoLauncher)
            }
            replaceFragmentNonAddBackStack(activity, fragment)
        }
    }

    fun setReservationInfoLauncher(launcher: ActivityResultLauncher<Intent>?) {
        reservationInfoLauncher = launcher
    }

    /**
     * These hold the last picked range. The start-only branch below does not reset endDate, so it
     * can still hold an end day from an earlier range.
     */
    private var startDate: String = ""
    private var endDate: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RangeDateReserveBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The exit event is sent before super.onPause, so it fires every time the screen leaves the
     * foreground.
     */
    override fun onPause() {
        FBSendEvent.getInstance().sendEvent("select_reserve_date_exit")
        super.onPause()
    }

    /**
     * The header title is only changed when the host is a ReserveActivity; any other host just
     * gets the analytics event with good_type 1.
     */
    override fun onResume() {
        super.onResume()
        (activity as? ReserveActivity)?.getHeaderTitleView()?.setText(R.string.reserve_header_title) // 타이틀 텍스트 변경
        FBSendEvent.getInstance().sendEvent("select_reserve_date_enter", bundleOf("good_type" to 1))
    }

    override fun whenViewCreated() {
        super.whenViewCreated()
        setViewModel(viewModel)

        // Bundle.getLong returns 0 for a missing key, and the elvis operator covers null
        // arguments, so goodsIdx is 0 in both cases.
        goodsIdx = arguments?.getLong("goodsIdx") ?: 0L

        binding.run {
            // 달력 Recycler 생성
            val activity = requireActivity()
            // Observed with the view lifecycle as owner, so each emission rebuilds both adapters. The
            // option adapter is only created here, and the casts to RangeOptionCategoryListAdapter
            // elsewhere rely on this having run first. That holds because options are only
            // requested after a range is picked in the calendar built here.
            viewModel.reserveLiveData.observe(viewLifecycleOwner) { goodsCalendar ->
                calendarRecycler.adapter = CalendarAdapter(
                    goodsCalendar,
                    object : DateRangeListener {
                        // The branch depends on which ends of the selection are set. If neither is
                        // set, nothing happens, and the previous dates and options stay as they
                        // are.
                        override fun onDateRangeSelected(selectedDays: SelectedDays<CalendarDay>) {
                            val start = selectedDays.start()
                            val end = selectedDays.end()

                            // With only a start day set, the range is incomplete. Clearing the
                            // option adapter removes options that belong to the previous range.
                            if (start != null && end == null) {
                                // 시작 날짜만 선택된 경우 (한 날짜만 선택된 경우)
                                selectedDateLayout.visibility = View.VISIBLE
                                // %04d-%02d-%02d zero-pads each part, so month 5 and day 7 become
                                // 05 and 07. This keeps the string in the yyyy-MM-dd shape that
                                // Util.getUserDateString is given.
                                startDate =
                                    String.format(
                                        Locale.getDefault(),
                                        "%04d-%02d-%02d",
                                        start.year(),
                                        start.month(),
                                        start.day()
                                    )
                                startDateText.text =
                                    Util.getUserDateString(activity, "yyyy-MM-dd", startDate)
                                // Until an end day is chosen, the end field shows just the start
                                // year in a grey colour.
                                endDateText.text = "${start.year()}"
                                endDateText.setTextColor(
                                    ContextCompat.getColor(endDateText.context, R.color.pinkish_grey)
                                )
                                (optionRecycler.adapter as RangeOptionCategoryListAdapter)
                                    .clearAdapter()
                            } else if (start != null && end != null) {
                                // With both ends set, both strings are rebuilt so they match the
                                // current selection before the options arrive.
                                startDate =
                                    String.format(
                                        Locale.getDefault(),
                                        "%04d-%02d-%02d",
                                        start.year(),
                                        start.month(),
                                        start.day()
                                    )
                                endDate =
                                    String.format(
                                        Locale.getDefault(),
                                        "%04d-%02d-%02d",
                                        end.year(),
                                        end.month(),
                                        end.day()
                                    )

                                startDateText.text =
                                    Util.getUserDateString(activity, "yyyy-MM-dd", startDate)
                                endDateText.text =
                                    Util.getUserDateString(
                                        endDateText.context,
                                        "yyyy-MM-dd",
                                        endDate
                                    )
                                // The end text switches back to the highlight colour once a real
                                // end date is shown.
                                endDateText.setTextColor(
                                    ContextCompat.getColor(endDateText.context, R.color.lipstick)
                                )
                                // Only the start date goes to the request. The end date is added
                                // later, when the observer passes both dates to updateOptions.
                                requestOptionList(startDate)
                            }
                        }

                        override fun onDayOfMonthSelected(year: Int, month: Int, day: Int) {
                            // 여기서 처리하지 않음
                        }
                    }
                )

                // The option adapter is rebuilt on every calendar emission. Any options already
                // listed are lost until the next range selection requests them again.
                optionRecycler.adapter =
                    RangeOptionCategoryListAdapter { goodsItem ->
                        if (Util.isValidDate(startDate) && Util.isValidDate(endDate)) {
                            // Gson turns goodsCalendar and goodsItem into JSON strings so they fit
                            // in the bundle. selectedDateText joins the two dates with " ~ ".
                            RangeDateReserveDetailFragment.launch(
                                activity,
                                reservationInfoLauncher,
                                bundleOf(
                                    "goodsIdx" to goodsIdx,
                                    "goodsCalendar" to Gson().toJson(goodsCalendar),
                                    "goodsItem" to Gson().toJson(goodsItem),
                                    "selectedDateText" to "$startDate ~ $endDate",
                                    "startDate" to startDate,
                                    "endDate" to endDate,
                                    "cartAddable" to goodsCalendar.cartAddable
                                )
                            )
                            FBSendEvent.getInstance().sendEvent(
                                "select_reserve_date_option_click",
                                bundleOf("option_idx" to goodsItem.optionId)
                            )
                        } else {
                            // This runs when either stored date fails Util.isValidDate.
                            AlertUtil.toast(activity, R.string.reserve_choose_date)
                        }
                    }
                // This closes the progress that requestReserve opened.
                AlertUtil.hideProgress()
            }

            // A null emission skips the update but still hides the progress shown in
            // requestOptionList.
            viewModel.reserveOptionListLiveData.observe(viewLifecycleOwner) { calendarItem ->
                calendarItem?.let {
                    (optionRecycler.adapter as RangeOptionCategoryListAdapter)
                        .updateOptions(startDate, endDate, it)
                }
                AlertUtil.hideProgress()
            }

            // This is called after both observers are registered, so the first calendar emission
            // is handled.
            requestReserve(goodsIdx)
        }
    }

    // 예약 달력 정보 요청
    private fun requestReserve(goodsIdx: Long) {
        // This is paired with hideProgress at the end of the reserveLiveData observer.
        AlertUtil.showProgress(this)
        viewModel.requestGoodsCalendar(goodsIdx)
    }

    // 옵션 상품 정보 요청
    private fun requestOptionList(selectedDate: String) {
        // The adapter is cleared before the request, so options from the previous range are not
        // shown while the new ones load.
        AlertUtil.showProgress(this)
        binding.optionRecycler.apply {
            (adapter as RangeOptionCategoryListAdapter).clearAdapter()
        }
        viewModel.requestGoodsCalendarDetail(
            requireActivity(),
            goodsIdx,
            selectedDate
        )
    }
}
