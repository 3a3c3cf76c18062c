/*
 * Lets the user pick a check-in and check-out range on a scrolling calendar and returns the chosen
 * pair to the caller as an activity result. The launchers put the current dates, in the "yyyy - MM
 * - dd" form, and a last selectable day into the intent. onCreate reads them back, builds the
 * calendar adapter from today to that day, and listens for range picks and single-day picks. Picks
 * are kept in checkInDate and checkOutDate, which isVerified reads to enable confirm, so every
 * path that changes them calls setCheckInOutText afterwards to refresh the labels and the button.
 * Reset and the first draw both go through initView to restore the launch dates.
 */
package kr.co.belrato.waug.ota

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import calendar.CalendarDate
import calendarmodel.DateRange
import calendarview.CalendarListener as OnCalendarListener
import databinding.ActivityCheckInOutBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.common.utils.showToastMessage
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.views.calendar.adapters.CalendarByOTAAdapter

class CheckInOutActivity: BaseActivity() {
    /**
     * Holds the picked dates in the "yyyy - MM - dd" form; an empty string means not chosen and
     * keeps confirm disabled.
     */
    private var checkInDate = ""
    private var checkOutDate = ""

    private lateinit var binding: ActivityCheckInOutBinding

    companion object Launcher {
        /**
         * Opens the picker for the Waus filter; the last day offered is today plus the day count
         * read from remote config.
         */
        fun launchFromWaus(context: Context, launcher: ActivityResultLauncher<Intent>, filterModel: WausFilterModel){
            val intent = Intent(context, CheckInOutActivity::class.java)
            intent.putExtra("checkInDate", filterModel.checkInDate)
            intent.putExtra("checkOutDate", filterModel.checkOutDate)
            intent.putExtra("endDate", LocalDate.now()
                .plusDays(FBRemoteConfig.instance.wausCalendarAddDays).toString())

            launcher.launch(intent)
        }

        fun launchFromAllStay(context: Context, launcher: ActivityResultLauncher<Intent>, filterModel: ASFilterModel){
            val intent = Intent(context, CheckInOutActivity::class.java)
            intent.putExtra("checkInDate", filterModel.checkInDate)
            intent.putExtra("checkOutDate", filterModel.checkOutDate)
            // The last day is one day short of a year ahead, so a picker opened on the 10th of a
            // month ends on the 9th of that month next year.
            intent.putExtra("endDate", LocalDate.now().plusMonths(12).minusDays(1).toString())

            launcher.launch(intent)
        }

        /** Same as [launchFromAllStay]. */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, filterModel: ASFilterModel) =
            launchFromAllStay(context, launcher, filterModel)

        /** Same as [launchFromWaus]. */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, filterModel: WausFilterModel) =
            launchFromWaus(context, launcher, filterModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckInOutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Both extras must be in the "yyyy - MM - dd" form, because convertAllStayToAdapter,
        // getCalendarDay and the parse below all read them with that pattern.
        val originCheckInDate = intent.getStringExtra("checkInDate") ?: ""
        val originCheckOutDate = intent.getStringExtra("checkOutDate") ?: ""
        // Without an endDate extra, the range falls back to the same limit that launchFromWaus
        // uses.
        val endDate = (intent.getStringExtra("endDate")?.let { LocalDate.parse(it) }) ?: LocalDate.now()
            .plusDays(FBRemoteConfig.instance.wausCalendarAddDays)

        // Reset restores the fields and labels through initView, then pushes the launch dates into
        // the adapter again.
        binding.resetButton.setOnClickListener {
            initView(originCheckInDate, originCheckOutDate)

            val adapter = binding.calendarRecyclerView.adapter as CalendarByOTAAdapter
            adapter.setSelectedDates(
                originCheckInDate.convertAllStayToAdapter(),
                originCheckOutDate.convertAllStayToAdapter()
            )
        }

        // The adapter gets the range from today to endDate and the launch dates converted to ISO
        // form; the listener below is how picks come back to this screen.
        binding.calendarRecyclerView.adapter = CalendarByOTAAdapter(
            LocalDate.now(),
            endDate,
            originCheckInDate.convertAllStayToAdapter(),
            originCheckOutDate.convertAllStayToAdapter(),
            true,
            true,
            object: OnCalendarListener{
                override fun onDateRangeSelected(selectedDays: DateRange<CalendarDate>) {
                    if (selectedDays.start() != null && selectedDays.end() != null) {
                        // dayGap is the value daysUntil gives from start to end; 0 and anything
                        // above 29 are rejected, so an accepted range has a gap from 1 to 29.
                        val dayGap = selectedDays.start()?.daysUntil(selectedDays.end()!!) ?: return

                        // Same-day ranges and stays longer than 29 nights are cleared
                        if(dayGap == 0L){
                            (binding.calendarRecyclerView.adapter as CalendarByOTAAdapter).currentSelection().select(null)
                            // The fields are cleared before setCheckInOutText, so the button it
                            // repaints shows the disabled state.
                            checkInDate = ""
                            checkOutDate = ""
                            setCheckInOutText(null, null)
                            return
                        }else if(dayGap > 29L){
                            (binding.calendarRecyclerView.adapter as CalendarByOTAAdapter).currentSelection().select(null)

                            // The listener is an anonymous object, so the activity is named
                            // explicitly as the receiver for the toast.
                            this@CheckInOutActivity.showToastMessage(
                                getString(R.string.max_stay_exceeded))
                            checkInDate = ""
                            checkOutDate = ""
                            setCheckInOutText(null, null)
                            return
                        }
                    }

                    // Reached for an accepted range or when either end is still null; a missing
                    // end becomes an empty string and keeps confirm disabled.
                    checkInDate = selectedDays.start()?.let { getCalendarDayResult(it) } ?: ""
                    checkOutDate = selectedDays.end()?.let { getCalendarDayResult(it) } ?: ""

                    setCheckInOutText(
                        checkInText = selectedDays.start()?.let { getCalendarDay(it) },
                        checkOutText = selectedDays.end()?.let { getCalendarDay(it) })
                }

                // A single tap starts a new range, so the earlier pair is dropped and only the
                // check-in label shows until an end day arrives.
                override fun onDayOfMonthSelected(year: Int, month: Int, day: Int) {
                    checkInDate = ""
                    checkOutDate = ""

                    setCheckInOutText(getCalendarDay(year, month, day), null)
                }
            }
        )

        // The month offset below assumes one adapter item per month; a January check-in seen from
        // March of the year before scrolls to 12 + 1 - 3 = 10.
        val selectedDate = LocalDate.from(DateTimeFormatter.ofPattern("yyyy - MM - dd")
            .parse(originCheckInDate))

        // Scroll to the month of the check-in date, counted from the current month
        binding.calendarRecyclerView.scrollToPosition(
            (selectedDate.year - LocalDate.now().year) * 12
                    + selectedDate.month.value - LocalDate.now().month.value)

        // Confirm does nothing until both dates are set; the result carries them in the "yyyy - MM
        // - dd" form under the changed-prefixed keys.
        binding.confirmButton.setOnClickListener {
            if(isVerified()){
                setResult(RESULT_OK, Intent().apply {
                    putExtra("changedCheckInDate", checkInDate)
                    putExtra("changedCheckOutDate", checkOutDate)
                })

                finish()
            }
        }

        initView(originCheckInDate, originCheckOutDate)
    }

    /**
     * Reformats a spaced "yyyy - MM - dd" date into LocalDate's ISO text, which is the form handed
     * to the adapter.
     */
    private fun String.convertAllStayToAdapter(): String{
        val checkInDate = DateTimeFormatter.ofPattern("yyyy - MM - dd")
            .parse(this)

        return LocalDate.from(checkInDate).toString()
    }

    private fun getCalendarDay(day: CalendarDate) = run {
        DateTimeFormatter.ofPattern(getString(R.string.format_calendar_day))
            .format(LocalDate.of(day.year, day.month, day.day))
    }

    private fun getCalendarDay(year: Int, month: Int, day: Int) = run {
        DateTimeFormatter.ofPattern(getString(R.string.format_calendar_day))
            .format(LocalDate.of(year, month, day))
    }

    /**
     * Parses a spaced launch date and formats it with the display pattern from
     * R.string.format_calendar_day.
     */
    private fun getCalendarDay(dateString: String): String {
        val checkInDate = DateTimeFormatter.ofPattern("yyyy - MM - dd")
            .parse(dateString)

        return DateTimeFormatter.ofPattern(getString(R.string.format_calendar_day))
            .format(checkInDate)
    }

    /**
     * Produces the same spaced form that the launchers pass in, so a returned date can be sent
     * back unchanged on the next launch.
     */
    private fun getCalendarDayResult(day: CalendarDate) = run {
        return@run DateTimeFormatter.ofPattern("yyyy - MM - dd")
            .format(LocalDate.of(day.year, day.month, day.day))
    }

    /**
     * Must run after the adapter is assigned, because it casts and updates that adapter; the
     * fields are set before the labels, so the button shows enabled.
     */
    private fun initView(originCheckInDate: String, originCheckOutDate: String){
        checkInDate = originCheckInDate
        checkOutDate = originCheckOutDate

        setCheckInOutText(getCalendarDay(originCheckInDate),
            getCalendarDay(originCheckOutDate))

        val adapter = binding.calendarRecyclerView.adapter as CalendarByOTAAdapter
        adapter.setSelectedDates(
            originCheckInDate.convertAllStayToAdapter(),
            originCheckOutDate.convertAllStayToAdapter()
        )
    }

    private fun isVerified(): Boolean {
        return checkInDate.isNotEmpty() && checkOutDate.isNotEmpty()
    }

    /**
     * A null argument shows the not-selected text; the background follows isVerified, so callers
     * set the fields before calling this.
     */
    private fun setCheckInOutText(checkInText: String? = null, checkOutText: String? = null){
        binding.checkInText.setText(checkInText ?: getString(R.string.date_not_selected))
        binding.checkOutText.setText(checkOutText ?: getString(R.string.date_not_selected))

        binding.confirmButton.setBackgroundResource(
            if(isVerified()) DrawableRes2.confirm_enabled
            else DrawableRes2.confirm_disabled)
    }
}
