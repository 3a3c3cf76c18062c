/*
 * Lets the user pick a check-in and check-out range on a price calendar and hands the pair back to
 * the caller as an activity result. Callers launch it through start, which packs the
 * accommodation, the current dates, guest info and optional room limits into the intent. onCreate
 * reads them back, builds the CalendarByPriceAdapter, asks the view model for prices and scrolls
 * to the check-in month when they arrive. Listener callbacks write the two date fields in "yyyy -
 * MM - dd" text, while the labels use the display format from the string resources.
 */
package kr.co.belrato.waug.ota.waus

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import calendar.CalendarDate
import calendarmodel.DateRange as DateSelection
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityWausCalendarPriceBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.viewModels.ota.waus.WausCalendarPriceViewModel
import kr.co.belrato.waug.views.calendar.adapters.CalendarByPriceAdapter
import calendarview.CalendarListener as DateSelectionListener
import loading.LoadingHelper

/**
 * Hilt injects into the generated Hilt_ superclass, which is why the class extends it and why the
 * view model can come from viewModels().
 */
@AndroidEntryPoint(BaseCalendarPriceActivity::class)
class WausCalendarPriceActivity : Hilt_WausCalendarPriceActivity() {

    // ViewBinding 선언
    private lateinit var binding: ActivityWausCalendarPriceBinding

    // ViewModel 선언
    private val viewModel: WausCalendarPriceViewModel by viewModels()

    /**
     * Holds the chosen check-in in "yyyy - MM - dd" form, the same form as the intent extras and
     * the result; an empty string means not chosen, which isVerified and the confirm button rely
     * on.
     */
    private var changedCheckInDate: String = ""
    /**
     * Same form and empty-string rule as the check-in field, for the check-out date.
     */
    private var changedCheckOutDate: String = ""

    companion object {
        /**
         * Results come back through the caller's launcher, so the caller reads changedCheckInDate
         * and changedCheckOutDate from the returned intent.
         */
        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            filterModel: WausFilterModel,
            roomModel: AccommodationPriceDTO? = null
        ) {
            val intent = Intent(context, WausCalendarPriceActivity::class.java).apply {
                putExtra("accommodationId", filterModel.accommodationId)
                putExtra("checkInDate", filterModel.checkInDate)
                putExtra("checkOutDate", filterModel.checkOutDate)
                putExtra("guest", filterModel.roomInfo.roomInfo)

                // Without a room, no roomId, minDay or maxDay extras are put, and onCreate falls
                // back to -1, 0 and 0.
                roomModel?.let { dto ->
                    putExtra("roomId", dto.roomInfo.id)
                    putExtra("minDay", dto.roomInfo.minDay)
                    putExtra("maxDay", dto.roomInfo.maxDay)
                }
            }
            launcher.launch(intent)
        }
    }

    /**
     * Turns the spaced "yyyy - MM - dd" text into ISO "yyyy-MM-dd" text for the adapter; the input
     * must match the spaced pattern exactly or parse throws.
     */
    private fun convertAllStayToAdapter(date: String): String {
        val dateTimePattern = "yyyy - MM - dd"

        val inputFormatter = DateTimeFormatter.ofPattern(dateTimePattern)
        val accessor = inputFormatter.parse(date)
        val localDate = LocalDate.from(accessor)
        return localDate.toString()
    }

    /**
     * Re-formats the spaced intent date into the display pattern from the string resources without
     * building a LocalDate.
     */
    private fun getCalendarDay(dateString: String): String {
        val dateTimePattern = "yyyy - MM - dd"
        val adapterPattern = getString(StringResources.calendar_day_format)

        val inputFormatter = DateTimeFormatter.ofPattern(dateTimePattern)
        val accessor = inputFormatter.parse(dateString)
        val outputFormatter = DateTimeFormatter.ofPattern(adapterPattern)
        return outputFormatter.format(accessor)
    }

    private fun getCalendarDay(day: CalendarDate): String {
        val adapterPattern = getString(StringResources.calendar_day_format)

        val outputFormatter = DateTimeFormatter.ofPattern(adapterPattern)
        return outputFormatter.format(LocalDate.of(day.year, day.month, day.day))
    }

    private fun getCalendarDay(year: Int, month: Int, day: Int): String {
        val adapterPattern = getString(StringResources.calendar_day_format)

        val outputFormatter = DateTimeFormatter.ofPattern(adapterPattern)
        return outputFormatter.format(LocalDate.of(year, month, day))
    }

    /**
     * Produces the spaced "yyyy - MM - dd" text, so a selected day round-trips into
     * convertAllStayToAdapter and matches what the caller sent.
     */
    private fun getCalendarDayResult(day: CalendarDate): String {
        val dateTimePattern = "yyyy - MM - dd"
        val outputFormatter = DateTimeFormatter.ofPattern(dateTimePattern)
        return outputFormatter.format(LocalDate.of(day.year, day.month, day.day))
    }

    /**
     * Sets the fields before setCheckInOutText because that method reads them through isVerified
     * to colour the confirm button; the adapter must already be set, or the cast fails.
     */
    private fun initView(changedCheckInDate: String, changedCheckOutDate: String) {
        this@WausCalendarPriceActivity.changedCheckInDate = changedCheckInDate
        this@WausCalendarPriceActivity.changedCheckOutDate = changedCheckOutDate

        setCheckInOutText(getCalendarDay(changedCheckInDate), getCalendarDay(changedCheckOutDate))

        val adapter = binding.calendarRecyclerView.adapter as CalendarByPriceAdapter
        adapter.setSelectedDates(
            convertAllStayToAdapter(changedCheckInDate),
            convertAllStayToAdapter(changedCheckOutDate)
        )
    }

    private fun isVerified() = changedCheckInDate.isNotEmpty() && changedCheckOutDate.isNotEmpty()

    /**
     * A null argument shows the "select date" placeholder, so passing only a check-in leaves the
     * check-out label blank-marked.
     */
    private fun setCheckInOutText(changedCheckInDate: String? = null, changedCheckOutDate: String? = null) {
        binding.checkInTextView.text = changedCheckInDate ?: getString(StringResources.calendar_select_date)
        binding.checkOutTextView.text = changedCheckOutDate ?: getString(StringResources.calendar_select_date)

        // 체크인 & 아웃 입력이 완료되면
        binding.confirmButton.setBackgroundResource(
            if (isVerified()) DrawableRes2.bg_calendar_confirm_enabled else DrawableRes2.bg_calendar_confirm_disabled
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWausCalendarPriceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }

        // A missing roomId stays -1, which later selects a null room for the price request and the
        // "enter_by_detail" event.
        val accommodationId = intent.getLongExtra("accommodationId", -1)
        val roomId = intent.getLongExtra("roomId", -1)
        val changedCheckInDate = intent.getStringExtra("checkInDate") ?: ""
        val changedCheckOutDate = intent.getStringExtra("checkOutDate") ?: ""
        val guest = intent.getStringExtra("guest") ?: ""
        val minDay = intent.getIntExtra("minDay", 0)
        val maxDay = intent.getIntExtra("maxDay", 0)

        // 날짜 초기화
        binding.resetButton.setOnClickListener {
            // The captured intent dates, not the current fields, are restored, so reset always
            // returns to the range the caller passed in.
            initView(changedCheckInDate, changedCheckOutDate)

            val adapter = binding.calendarRecyclerView.adapter as CalendarByPriceAdapter
            adapter.setSelectedDates(
                convertAllStayToAdapter(changedCheckInDate),
                convertAllStayToAdapter(changedCheckOutDate)
            )
        }

        // 달력 설정
        binding.calendarRecyclerView.adapter = CalendarByPriceAdapter(
            convertAllStayToAdapter(changedCheckInDate),
            convertAllStayToAdapter(changedCheckOutDate),
            object : DateSelectionListener {
                override fun onDateRangeSelected(selectedDays: DateSelection<CalendarDate>) {
                    val checkInDate = selectedDays.start
                    val checkOutDate = selectedDays.end
                    // When either end is null the range checks are skipped and the fields are
                    // written below, with the missing end turned into an empty string.
                    if (checkInDate != null && checkOutDate != null) {
                        val timeDifference =
                            checkInDate.daysBetween(checkOutDate)
                        // A span of 0 days or more than 29 days clears the adapter selection and
                        // leaves both dates empty. Only the over-limit case shows a toast.
                        if (timeDifference == 0L) {
                            // 동일한 날짜가 선택되었을 때
                            (binding.calendarRecyclerView.adapter as CalendarByPriceAdapter).selectionManager.setSelection(null)
                            // Returning here leaves the fields and labels as they were before this
                            // callback.
                            return
                        } else if (timeDifference > 29L) {
                            // 30일 이내만 선택 가능
                            (binding.calendarRecyclerView.adapter as CalendarByPriceAdapter).selectionManager.setSelection(null)

                            // Example: a value of 30 from daysBetween lands here, while 29 passes
                            // through and is stored.
                            ToastUtils.showToast(
                                this@WausCalendarPriceActivity,
                                StringResources.calendar_max_stay_exceeded
                            )
                            return
                        }
                    }

                    // orEmpty keeps the field empty rather than null when an end is missing, so
                    // isVerified stays false.
                    this@WausCalendarPriceActivity.changedCheckInDate =
                        selectedDays.start?.let { getCalendarDayResult(it) }.orEmpty()
                    this@WausCalendarPriceActivity.changedCheckOutDate =
                        selectedDays.end?.let { getCalendarDayResult(it) }.orEmpty()

                    setCheckInOutText(
                        selectedDays.start?.let { getCalendarDay(it) },
                        selectedDays.end?.let { getCalendarDay(it) }
                    )
                }

                // A single tap starts a new range, so both fields are cleared first, disabling
                // confirm, and only the check-in label shows the tapped day.
                override fun onDayOfMonthSelected(year: Int, month: Int, day: Int) {
                    this@WausCalendarPriceActivity.changedCheckInDate = ""
                    this@WausCalendarPriceActivity.changedCheckOutDate = ""

                    setCheckInOutText(getCalendarDay(year, month, day))
                }
            })

        // Taps do nothing until both dates are set.
        binding.confirmButton.setOnClickListener {
            if (isVerified()) {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("changedCheckInDate", this@WausCalendarPriceActivity.changedCheckInDate)
                    putExtra("changedCheckOutDate", this@WausCalendarPriceActivity.changedCheckOutDate)
                })
                finish()

                // finish does not stop this block, so the event still goes out after the result is
                // set.
                FBSendEvent.getInstance2().sendEvent(
                    "select_click",
                    bundleOf("accommodation_id" to accommodationId)
                )
            }
        }

        // observe
        LoadingHelper.show(this)
        // Registered before the request below, so the price data is caught when it is posted.
        viewModel.calendarPriceLiveData.observe(this) { calendarPrice ->
            val adapter = binding.calendarRecyclerView.adapter as CalendarByPriceAdapter
            adapter.setCalendarPrice(calendarPrice, minDay, maxDay)

            val dateTimePattern = "yyyy - MM - dd"
            val inputFormatter = DateTimeFormatter.ofPattern(dateTimePattern)
            // Parses the intent's check-in, not the current field, so the scroll target is the
            // caller's original month.
            val accessor = inputFormatter.parse(changedCheckInDate)
            val localDate = LocalDate.from(accessor)

            // 해당 월(월)로 스크롤
            binding.calendarRecyclerView.scrollToPosition(
                (localDate.year - LocalDate.now().year) * 12 + localDate.month.value - LocalDate.now().month.value
            )

            // The loading view shown before observe is hidden here, after the adapter has the
            // prices.
            LoadingHelper.hide()
        }
        // A roomId of -1 means no room was given, so null is sent instead.
        viewModel.requestAccommodationCalendarPrice(
            accommodationId,
            guest,
            if (roomId == -1L) null else roomId
        )

        // 날짜 초기화
        initView(changedCheckInDate, changedCheckOutDate)

        // The event name tells whether the screen was opened with a room or from the accommodation
        // alone.
        FBSendEvent.getInstance2().sendEvent(
            if (roomId == -1L) "enter_by_detail" else "enter_by_room_detail",
            bundleOf("accommodation_id" to accommodationId)
        )
    }
}
