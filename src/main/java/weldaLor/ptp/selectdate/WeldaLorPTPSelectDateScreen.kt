/*
 * Shows a screen for picking a trip's start and end date-times: a collapsing toolbar over a
 * calendar, with a bottom bar for setting times and confirming. Five state holders are each built
 * once inside retain: the start and end date-times, separate start and end times, and a height
 * that the bottom bar reports back to the calendar. Calendar taps go through onDateSelected, which
 * fills, swaps or clears the start and end depending on the trip type. The time buttons open a
 * 24-hour dialog whose callback updates both the time holder and the matching date-time.
 * Confirming passes the values out only when both are non-null.
 */
package weldalor.ptp.selectdate

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import app.booking.model.TripType
import app.booking.util.toLocalDateTime as combineDateTime
import app.res2.DrawableResources
import app.ui.collapse.CollapsingToolbarScaffold
import app.ui.collapse.ScrollFlag
import app.ui.edgetoedge.LaunchedEffectOnce as launchEffectOnce
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import app.ui.calendar.DateCalendar
import selectdate2.WeldaLorPTPSelectDateButton as SelectDateButton
import toolbar.ToolbarView

/**
 * The selectedStartDate and selectedEndDate parameters only seed the retained holders. Later
 * changes to these arguments do not reset them.
 */
@Composable
fun SelectDateScreen(
    modifier: Modifier = Modifier,
    fragmentManager: FragmentManager,
    tripType: TripType,
    selectedStartDate: LocalDateTime,
    selectedEndDate: LocalDateTime,
    onFinish: () -> Unit,
    onClickSelect: (startDate: LocalDateTime, endDate: LocalDateTime) -> Unit,
) {
    val density = LocalDensity.current
    val state = rememberLazyListState()
    // Dates and times are kept in separate holders so that a chosen time survives when the date is
    // cleared. writeDateTime(null) leaves startTimeState untouched, so the next tapped day is
    // combined with that same time again.
    val startDateState = retain { rememberDateState(selectedStartDate) }
    val startTimeState = retain { startDateState.deriveTimeStateFromDateTime() }
    val endDateState = retain { rememberDateTimeState(selectedEndDate) }
    // The end time is taken once from the initial selectedEndDate. It changes only through the
    // end-time dialog callback.
    val endTimeState = retain { endDateState.deriveTimeStateFromDate() }
    // Holds the height the bottom bar reports, converted to dp. It starts at zero until the bar
    // first reports.
    val elevationState = retain { rememberZeroDp() }

    // Counts the months from the current month to the selected start. For example, a start two
    // years ahead in month 5, with the current month 11, gives 2*12 + 5 - 11 = 18.
    launchEffectOnce {
        //선택한 날짜를 표시하도록 스크롤 합니다.
        state.animateScrollToItem(
            (selectedStartDate.year - LocalDate.now().year) * 12 + selectedStartDate.month.value - LocalDate.now().month.value
        )
    }

    CollapsingToolbarScaffold(
        modifier = modifier,
        scrollFlags = ScrollFlag.ExitUntilCollapsed,
        topBar = {
            ToolbarView(
                navigationIcon = DrawableResources.Back,
                onBack = onFinish,
            )
        },
        content = {
            DateCalendar(
                contentHeight = elevationState.readDp(),
                tripType = tripType,
                selectedStartDate = startDateState.readDateTime(),
                selectedEndDate = when (tripType) {
                    // A one-way trip passes no end date, so the calendar shows a single selection.
                    TripType.OneWay -> null
                    TripType.Round -> endDateState.getDate()
                },
                state = state,
                onDateSelected = {
                    when (tripType) {
                        TripType.OneWay -> {
                            // On a one-way trip every tap replaces the start, keeping the start
                            // time already chosen.
                            startDateState.writeDateTime(it.combineDateTime(startTimeState.getTimeSnapshot()))
                        }

                        TripType.Round -> {
                            val start = startDateState.readDateTime()
                            val end = endDateState.getDate()

                            when {
                                // First tap of a round trip: the tapped day becomes the start.
                                start == null && end == null -> {
                                    startDateState.writeDateTime(
                                        it.combineDateTime(
                                            startTimeState.getTimeSnapshot()
                                        )
                                    )
                                }

                                //첫번째 날짜를 선택 한 상태
                                start != null && end == null -> {
                                    when {

                                        //이전에 눌렀던 날짜랑 같으면 출발 날짜 선택을 초기화 합니다.
                                        start.toLocalDate().isEqual(it) -> {
                                            // The end is still null here, so the next tap falls
                                            // into the first branch again.
                                            startDateState.writeDateTime(null)
                                        }

                                        //이전에 눌렀던 날짜 적을 경우 순서를 바꿔서 선택하게 합니다.
                                        it.isBefore(start.toLocalDate()) -> {
                                            // For example, with the start on the 10th and a tap on
                                            // the 7th, the 10th becomes the end with the end time
                                            // and the 7th becomes the start. The old start was
                                            // already captured in start, so the write order does
                                            // not matter.
                                            endDateState.setDate(
                                                start.toLocalDate().combineDateTime(
                                                    endTimeState.readTime()
                                                ),
                                            )

                                            startDateState.writeDateTime(
                                                it.combineDateTime(
                                                    startTimeState.getTimeSnapshot()
                                                ),
                                            )
                                        }

                                        //이전에 눌렀던 날짜보다 늦을경우 돌아오는 날짜로 선택 뒤 리턴
                                        it.isAfter(start.toLocalDate()) -> {
                                            // A later day completes the range, and the start stays
                                            // as it was.
                                            endDateState.setDate(
                                                it.combineDateTime(
                                                    endTimeState.readTime()
                                                ),
                                            )
                                        }
                                    }
                                }

                                //그 외의 경우(2개 다 선택 되어있을 경우 등) 선택한 날을 출발날로 설정 하고 두번째 값을 비웁니다.
                                else -> {
                                    // This branch covers both dates being set, and also a missing
                                    // start with an end present. Either way the tap begins a new
                                    // range.
                                    startDateState.writeDateTime(
                                        it.combineDateTime(
                                            startTimeState.getTimeSnapshot()
                                        )
                                    )

                                    // Clears the end so the next later tap fills it through the
                                    // start-set branch.
                                    endDateState.setDate(null)
                                }
                            }
                        }
                    }
                },
            )
        },
        bottomOverlay = {
            SelectDateButton(
                modifier = Modifier.align(Alignment.BottomCenter),
                tripType = tripType,
                startTime = startDateState.readDateTime(),
                endTime = endDateState.getDate(),
                onBackClick = {
                    elevationState.writeDp(with(density) { it.toDp() })
                },
                onClickStartTime = {
                    showDateTimePicker(
                        time = startDateState.readDateTime(),
                        fragmentManager = fragmentManager,
                        timePickerCallback = { _, hourOfDay, minute, _ ->
                            startTimeState.setTimeSnapshot(
                                LocalTime.of(
                                    hourOfDay,
                                    minute,
                                ),
                            )

                            startDateState.writeDateTime(
                                startDateState.readDateTime()?.run {
                                    // withHour and withMinute keep the date and the seconds. If
                                    // the start were null, run would be skipped and null written
                                    // back, but showDateTimePicker opens no dialog in that case.
                                    withHour(hourOfDay).withMinute(minute)
                                }
                            )
                        },
                    )
                },
                onClickEndTime = {
                    showDateTimePicker(
                        time = endDateState.getDate(),
                        fragmentManager = fragmentManager,
                        timePickerCallback = { _, hourOfDay, minute, _ ->
                            endTimeState.writeTime(
                                LocalTime.of(
                                    hourOfDay,
                                    minute,
                                ),
                            )

                            endDateState.setDate(
                                endDateState.getDate()?.run {
                                    // Same rule as for the start: only the hour and minute of the
                                    // end change.
                                    withHour(hourOfDay).withMinute(minute)
                                }
                            )
                        },
                    )
                },
                onClickButton = {
                    val start = startDateState.readDateTime()
                    val end = endDateState.getDate()

                    if (start != null && end != null) {
                        // On a one-way trip the end handed out is whatever endDateState holds. On
                        // that path only the end-time dialog changes it, so it is otherwise the
                        // initial selectedEndDate.
                        onClickSelect(
                            start,
                            end,
                        )
                    }
                },
            )
        },
    )
}

/**
 * Creates a plain state holder. It does not remember anything itself; the surrounding retain keeps
 * it across recompositions.
 */
private fun rememberDateState(time: LocalDateTime?) = mutableStateOf(time)
private fun MutableState<LocalDateTime?>.getDate() = value
private fun MutableState<LocalDateTime?>.setDate(time: LocalDateTime?) {
    this.value = time
}

/**
 * Takes the time once, when created. Later writes to the date holder do not update it.
 */
private fun MutableState<LocalDateTime?>.deriveTimeStateFromDate() = mutableStateOf(value?.toLocalTime())
private fun MutableState<LocalTime?>.readTime() = value
private fun MutableState<LocalTime?>.writeTime(time: LocalTime?) {
    this.value = time
}

private fun rememberZeroDp() = mutableStateOf(0.dp)
/**
 * Returns the raw Float count of dp, not a Dp.
 */
private fun MutableState<Dp>.readDp() = value.value
private fun MutableState<Dp>.writeDp(dp: Dp) {
    this.value = dp
}

/**
 * Builds the same kind of holder as rememberDateState: a mutable state seeded with the given
 * date-time.
 */
private fun rememberDateTimeState(time: LocalDateTime?) = mutableStateOf(time)

private fun MutableState<LocalDateTime?>.readDateTime() = value
private fun MutableState<LocalDateTime?>.writeDateTime(time: LocalDateTime?) {
    this.value = time
}

/**
 * Like deriveTimeStateFromDate, this copies only the time part once, and a null date-time gives a
 * null time.
 */
private fun MutableState<LocalDateTime?>.deriveTimeStateFromDateTime() = mutableStateOf(value?.toLocalTime())

private fun MutableState<LocalTime?>.getTimeSnapshot() = value
private fun MutableState<LocalTime?>.setTimeSnapshot(time: LocalTime?) {
    this.value = time
}

/**
 * The dialog is always seeded from an existing date-time, so its callback always has a base value
 * to modify.
 */
private fun showDateTimePicker(
    time: LocalDateTime?,
    fragmentManager: FragmentManager,
    timePickerCallback: (TimePickerDialog, Int, Int, Int) -> Unit,
) {
    // Without a date there is nothing to put a time on, so no dialog is shown.
    if (time == null) {
        return
    }

    var mHour: Int
    var mMinute: Int

    //기본 값
    val hour = time.hour
    val minute = time.minute

    mHour = hour
    mMinute = minute

    showTimePickerDialog(
        fragmentManager = fragmentManager,
        hourOfDay = mHour,
        minute = mMinute,
        callBack = timePickerCallback,
    )
}

private fun showTimePickerDialog(
    fragmentManager: FragmentManager,
    hourOfDay: Int,
    minute: Int,
    callBack: (TimePickerDialog, Int, Int, Int) -> Unit,
) {
    // The final true sets 24-hour mode. The dialog callback receives the dialog, the hour, the
    // minute and the second, and the callers here ignore the first and last.
    TimePickerDialog.newInstance(callBack, hourOfDay, minute, true).apply {
        vibrate(false)
        enableSeconds(false)
        // An hour step of 3 and a minute step of 60 limit picks to whole hours at three-hour
        // steps, such as 0, 3, 6 and so on up to 21.
        setTimeInterval(3, 60)
    }.show(fragmentManager, "TimePickerDialog")
}
