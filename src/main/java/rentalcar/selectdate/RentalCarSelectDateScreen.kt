package rentalcar.selectdate

import ui.rentalcar.RentalCarSelectDateButtonView
import ui.rentalcar.RentalCarSelectDateContent
import app.res2.StringResources
import app.res2.DrawableResources
import app.schedule.evaluateMinTime
import app.ui.collapse.AppLayoutScaffold
import app.ui.edgetoedge.LaunchedEffectOnce as launchEffectOnce
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import android.content.Context
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import toolbar.ToolbarView
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * 렌탈카 날짜/시간 선택 스크린.
 *
 * 시작/종료 날짜 및 시간 선택 상태를 관리하고,
 * 선택된 시작 월로 목록을 스크롤합니다.
 */
@Composable
internal fun RentalCarSelectDateScreen(
    modifier: Modifier = Modifier,
    fragmentManager: FragmentManager,
    selectedStartDate: LocalDateTime,
    selectedEndDate: LocalDateTime,
    onFinish: () -> Unit,
    showToast: (String) -> Unit,
    onClickSelect: (LocalDateTime, LocalDateTime) -> Unit,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val lazyListState = rememberLazyListState()

    // Start and end are separate states that hold the same type. The content and the button view
    // both read them, so a write updates both.
    val startTime = retain { newTimeState(selectedStartDate) }
    val endTime = retain { newDateTimeState(selectedEndDate) }
    // Zero until the bottom button view reports its row height through onSizeItemChange.
    val selectRowItemHeight = retain { newZeroDpState() }

    launchEffectOnce(Unit) {
        val startTimeYear = selectedStartDate.year
        val startTimeMonth = selectedStartDate.month.value

        val currentYear = LocalDate.now().year
        val currentMonth = LocalDate.now().month.value

        // 현재 월부터 선택된 시작 월까지의 개월 수만큼 이동
        lazyListState.animateScrollToItem((startTimeYear - currentYear) * 12 + (startTimeMonth - currentMonth))
    }

    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(StringResources.title),
                navigationIcon = DrawableResources.navIcon,
                onBack = onFinish
            )
        },
        bottomBar = {
            RentalCarSelectDateButtonView(
                modifier = Modifier.align(Alignment.BottomCenter),
                startTime = readStartTime(startTime),
                endTime = readEndTime(endTime),
                onSizeItemChange = { itemHeight ->
                    onDpSelected(density, selectRowItemHeight, itemHeight)
                },
                onClickStartTime = {
                    showStartTimePicker(
                        startTime,
                        fragmentManager,
                        showToast,
                        context,
                        endTime
                    )
                },
                onClickEndTime = {
                    showEndTimePicker(
                        endTime,
                        fragmentManager,
                        showToast,
                        context,
                        startTime
                    )
                },
                onClickButton = { notifyRangeSelected(onClickSelect, startTime, endTime) }
            )
        },
        content = {
            RentalCarSelectDateContent(
                scrollState = lazyListState,
                bottomPadding = readDpValue(selectRowItemHeight),
                startDate = readStartTime(startTime)?.toLocalDate(),
                endDate = readEndTime(endTime)?.toLocalDate(),
                onDateClick = { date ->
                    handleDateSelection(
                        context,
                        showToast,
                        startTime,
                        endTime,
                        date
                    )
                }
            )
        }
    )
}

internal fun dispatchTimeSet(
    callback: (TimePickerDialog, Int, Int, Int) -> Unit,
    picker: TimePickerDialog,
    hour: Int,
    minute: Int,
    second: Int
) {
    callback.invoke(picker, hour, minute, second)
}

/**
 * Start with the given time; null means no start chosen yet.
 */
internal fun newTimeState(time: LocalDateTime?): MutableState<LocalDateTime?> = mutableStateOf(time)

internal fun readDp(state: MutableState<Dp>): Dp = state.value

internal fun writeDp(state: MutableState<Dp>, height: Dp) {
    state.value = height
}

/**
 * Same shape as newTimeState, used for the end time.
 */
internal fun newDateTimeState(time: LocalDateTime?): MutableState<LocalDateTime?> = mutableStateOf(time)

internal fun readDateTime(state: MutableState<LocalDateTime?>): LocalDateTime? = state.value

internal fun writeDateTime(state: MutableState<LocalDateTime?>, time: LocalDateTime?) {
    state.value = time
}

internal fun readDateTimeValue(state: MutableState<LocalDateTime?>): LocalDateTime? = state.value

internal fun writeDateTimeValue(state: MutableState<LocalDateTime?>, time: LocalDateTime?) {
    state.value = time
}

internal fun newZeroDpState(): MutableState<Dp> = mutableStateOf(0.dp)

internal fun readDpValue(state: MutableState<Dp>): Dp = readDp(state)

internal fun writeDpValue(state: MutableState<Dp>, height: Dp) {
    writeDp(state, height)
}

/**
 * Reads the start; the shared helper only returns the state's value.
 */
internal fun readStartTime(state: MutableState<LocalDateTime?>): LocalDateTime? = readDateTime(state)

internal fun writeStartTime(state: MutableState<LocalDateTime?>, time: LocalDateTime?) {
    writeDateTime(state, time)
}

/**
 * Reads the end the same way as the start.
 */
internal fun readEndTime(state: MutableState<LocalDateTime?>): LocalDateTime? = readDateTimeValue(state)

internal fun writeEndTime(state: MutableState<LocalDateTime?>, time: LocalDateTime?) {
    writeDateTimeValue(state, time)
}

internal fun defaultTimeForDate(date: LocalDate, context: Context, showToast: (String) -> Unit): LocalDateTime? =
    computeDefaultTime(date, context, showToast)

internal fun showTimePicker(
    fragmentManager: FragmentManager,
    minHour: Int,
    minMinute: Int,
    hour: Int,
    minute: Int,
    onTimeSet: (TimePickerDialog, Int, Int, Int) -> Unit
) {
    // The min hour and minute come from the caller. The dialog also sets its own upper bound.
    buildTimePickerDialog(fragmentManager, minHour, minMinute, hour, minute, onTimeSet)
}

/**
 * RentalCarSelectDateScreen의 기본 날짜/시간 계산 로직.
 *
 * @param date 선택된 날짜
 * @param context Context
 * @param showToast 토스트 표시 콜백
 * @return 계산된 LocalDateTime 또는 선택할 수 없는 시간이면 null
 */
private fun computeDefaultTime(date: LocalDate, context: Context, showToast: (String) -> Unit): LocalDateTime? {
    // For today, the default is now plus two hours with the minutes snapped down to :30 or :00.
    // For example, 13:47 becomes 15:47, then 15:30, and 13:10 becomes 15:10, then 15:00. Any other
    // date gets 10:00, whether past or future.
    return if (date.isEqual(LocalDate.now())) {
        var defaultTime = LocalDateTime.now().plusHours(2)

        defaultTime = if (defaultTime.minute > 30) {
            defaultTime.withMinute(30)
        } else if (defaultTime.minute > 0) {
            defaultTime.withMinute(0)
        } else {
            defaultTime
        }

        defaultTime = defaultTime.withSecond(0).withNano(0)

        val startDefaultTime = LocalDateTime.now().withHour(8).withMinute(0).withSecond(0).withNano(0)
        val endDefaultTime = LocalDateTime.now().withHour(20).withMinute(0).withSecond(0).withNano(0)

        // The limit is today at 20:00 and exactly 20:00 is still allowed. For example, 18:15 gives
        // 20:15, which snaps to 20:00 and is kept. 18:31 gives 20:30, which is rejected with a
        // toast and null. Late evenings roll past midnight into the next day, which is also after
        // the limit.
        if (defaultTime.isAfter(endDefaultTime)) {
            showToast(context.getString(StringResources.unavailableTime))
            return null
        } else if (defaultTime.isBefore(startDefaultTime)) {
            // Only the hour is raised, so the snapped minute stays. For example, 05:30 becomes
            // 08:30.
            defaultTime.withHour(8)
        } else {
            defaultTime
        }
    } else {
        LocalDateTime.of(date.year, date.month, date.dayOfMonth, 10, 0)
    }
}

internal fun buildTimePickerDialog(
    fragmentManager: FragmentManager,
    minHour: Int,
    minMinute: Int,
    hour: Int,
    minute: Int,
    onTimeSet: (TimePickerDialog, Int, Int, Int) -> Unit
) {
    val timePickerDialog = TimePickerDialog.newInstance(
        { picker, selectedHour, selectedMinute, second -> dispatchTimeSet(onTimeSet, picker, selectedHour, selectedMinute, second) },
        hour,
        minute,
        true
    ).apply {
        vibrate(false)
        setMinTime(minHour, minMinute, 0)
        setMaxTime(20, 0, 0)
        setTimeInterval(1, 30)
    }
    // The dialog is added to the given FragmentManager under a fixed tag.
    timePickerDialog.show(fragmentManager, "TimePickerDialog")
}

/**
 * RentalCarSelectDateScreen의 날짜 선택 처리 로직.
 *
 * 날짜/시간 상태에 따라 시작/종료 시간을 설정하거나 초기화합니다.
 *
 * @param context Context
 * @param showToast 토스트 표시 콜백
 * @param startTime 시작 시간 상태
 * @param endTime 종료 시간 상태
 * @param selectedDate 선택된 날짜
 */
private fun handleDateSelection(
    context: Context,
    showToast: (String) -> Unit,
    startTime: MutableState<LocalDateTime?>,
    endTime: MutableState<LocalDateTime?>,
    selectedDate: LocalDate
) {
    val currentStartTime = readStartTime(startTime)
    val currentEndTime = readEndTime(endTime)

    // With nothing chosen, the tapped date becomes the start. A null default leaves the start
    // empty.
    if (currentStartTime == null && currentEndTime == null) {
        writeStartTime(
            startTime,
            defaultTimeForDate(
                selectedDate,
                context,
                showToast
            )
        )
    } else if (currentStartTime != null && currentEndTime == null) {
        // Tapping the current start day again clears the start.
        if (currentStartTime.toLocalDate().isEqual(selectedDate)) {
            writeStartTime(startTime, null)
        } else if (selectedDate.isBefore(currentStartTime.toLocalDate())) {
            // Tapping a day before the start swaps the order. The old start, with its time,
            // becomes the end, and the tapped day gets a fresh default start.
            writeEndTime(endTime, currentStartTime)
            writeStartTime(
                startTime,
                defaultTimeForDate(
                    selectedDate,
                    context,
                    showToast
                )
            )
        } else if (selectedDate.isAfter(currentStartTime.toLocalDate())) {
            writeEndTime(
                endTime,
                defaultTimeForDate(
                    selectedDate,
                    context,
                    showToast
                )
            )
        }
    } else {
        writeStartTime(
            startTime,
            defaultTimeForDate(
                selectedDate,
                context,
                showToast
            )
        )
        writeEndTime(endTime, null)
    }
}

/**
 * RentalCarSelectDateScreen의 아이템 크기 변화 처리 로직.
 *
 * @param density Density
 * @param selectRowItemHeight 선택된 아이템 높이 상태
 * @param sizeItemChange 새로운 아이템 높이 (픽셀)
 */
private fun onDpSelected(density: Density, selectRowItemHeight: MutableState<Dp>, sizeItemChange: Int) {
    // The size callback reports pixels, which are converted to Dp with the current density. For
    // example, 144 px at density 3 gives 48.dp.
    writeDpValue(selectRowItemHeight, with(density) { sizeItemChange.toDp() })
}

/**
 * RentalCarSelectDateScreen의 시작 시간 피커 표시 로직.
 *
 * @param startTime 시작 시간 State
 * @param fragmentManager FragmentManager
 * @param showToast 토스트 표시 콜백
 * @param context Context
 * @param endTime 종료 시간 State
 */
private fun showStartTimePicker(
    startTime: MutableState<LocalDateTime?>,
    fragmentManager: FragmentManager,
    showToast: (String) -> Unit,
    context: Context,
    endTime: MutableState<LocalDateTime?>
) {
    // This does nothing until a start exists. The enable flag and the minimum hour and minute come
    // from evaluateMinTime for that date.
    readStartTime(startTime)?.let { reservationStartDate ->
        evaluateMinTime(reservationStartDate) { enableStartTime, startMinHour, startMinMin ->
            onStartTimePicked(
                fragmentManager,
                reservationStartDate,
                showToast,
                context,
                startTime,
                endTime,
                enableStartTime,
                startMinHour,
                startMinMin
            )
        }
    }
}

/**
 * RentalCarSelectDateScreen의 선택 버튼 처리 로직.
 *
 * 시작/종료 시간이 모두 있을 때만 선택 콜백을 호출합니다.
 *
 * @param onClickSelect 선택 완료 콜백
 * @param startTime 시작 시간 상태
 * @param endTime 종료 시간 상태
 */
private fun notifyRangeSelected(onClickSelect: (LocalDateTime, LocalDateTime) -> Unit, startTime: MutableState<LocalDateTime?>, endTime: MutableState<LocalDateTime?>) {
    val selectedStartTime = readStartTime(startTime)
    val selectedEndTime = readEndTime(endTime)
    // With either end missing, the tap is ignored and no callback runs.
    if (selectedStartTime != null && selectedEndTime != null) {
        onClickSelect(selectedStartTime, selectedEndTime)
    }
}

/**
 * RentalCarSelectDateScreen의 종료 시간에 선택한 시/분을 반영하는 로직.
 *
 * @param endTime 종료 시간 State
 * @param view 선택된 TimePicker
 * @param hourOfDay 선택된 시간
 * @param minute 선택된 분
 * @param second 선택된 초
 */
private fun applyEndHourMinute(endTime: MutableState<LocalDateTime?>, view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
    // Only the hour and minute change, so the date and seconds are kept. If the end was cleared
    // while the dialog was open, it stays null.
    writeEndTime(endTime, readEndTime(endTime)?.withHour(hourOfDay)?.withMinute(minute))
}

/**
 * RentalCarSelectDateScreen의 종료 시간 피커 표시 로직.
 *
 * @param endTime 종료 시간 State
 * @param fragmentManager FragmentManager
 * @param showToast 토스트 표시 콜백
 * @param context Context
 * @param startTime 시작 시간 State
 */
private fun showEndTimePicker(
    endTime: MutableState<LocalDateTime?>,
    fragmentManager: FragmentManager,
    showToast: (String) -> Unit,
    context: Context,
    startTime: MutableState<LocalDateTime?>
) {
    // This does nothing until an end exists. The limits are evaluated for the end date itself.
    readEndTime(endTime)?.let { reservationEndDate ->
        evaluateMinTime(reservationEndDate) { enableEndTime, endMinHour, endMinMin ->
            onEndTimePicked(
                fragmentManager,
                reservationEndDate,
                showToast,
                context,
                startTime,
                endTime,
                enableEndTime,
                endMinHour,
                endMinMin
            )
        }
    }
}

/**
 * RentalCarSelectDateScreen의 시작 시간에 선택한 시/분을 반영하는 로직.
 *
 * @param startTime 시작 시간 State
 * @param view 선택된 TimePicker
 * @param hourOfDay 선택된 시간
 * @param minute 선택된 분
 * @param second 선택된 초
 */
private fun applyStartHourMinute(startTime: MutableState<LocalDateTime?>, view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
    // Only the hour and minute change, so the date and seconds are kept. A null start stays null.
    writeStartTime(startTime, readStartTime(startTime)?.withHour(hourOfDay)?.withMinute(minute))
}

/**
 * RentalCarSelectDateScreen의 시작 시간 설정 처리 로직.
 *
 * @param fragmentManager FragmentManager
 * @param reservationStartDate 예약 시작 날짜
 * @param showToast 토스트 표시 콜백
 * @param context Context
 * @param startTime 시작 시간 상태
 * @param endTime 종료 시간 상태
 * @param enableStartTime 시작 시간 설정 가능 여부
 * @param startMinHour 최소 시간
 * @param startMinMin 최소 분
 */
private fun onStartTimePicked(
    fragmentManager: FragmentManager,
    reservationStartDate: LocalDateTime,
    showToast: (String) -> Unit,
    context: Context,
    startTime: MutableState<LocalDateTime?>,
    endTime: MutableState<LocalDateTime?>,
    enableStartTime: Boolean,
    startMinHour: Int,
    startMinMin: Int
) {
    if (enableStartTime) {
        showTimePicker(
            fragmentManager,
            startMinHour,
            startMinMin,
            reservationStartDate.hour,
            reservationStartDate.minute,
            { view, hourOfDay, minute, second ->
                applyStartHourMinute(
                    startTime,
                    view,
                    hourOfDay,
                    minute,
                    second
                )
            }
        )
    } else {
        // A disabled start time clears both ends of the range, not just the start.
        showToast(context.getString(StringResources.unavailableTime))
        writeStartTime(startTime, null)
        writeEndTime(endTime, null)
    }
}

/**
 * RentalCarSelectDateScreen의 종료 시간 설정 처리 로직.
 *
 * @param fragmentManager FragmentManager
 * @param reservationEndDate 예약 종료 날짜
 * @param showToast 토스트 표시 콜백
 * @param context Context
 * @param startTime 시작 시간 상태
 * @param endTime 종료 시간 상태
 * @param enableEndTime 종료 시간 설정 가능 여부
 * @param endMinHour 최소 시간
 * @param endMinMin 최소 분
 */
private fun onEndTimePicked(
    fragmentManager: FragmentManager,
    reservationEndDate: LocalDateTime,
    showToast: (String) -> Unit,
    context: Context,
    startTime: MutableState<LocalDateTime?>,
    endTime: MutableState<LocalDateTime?>,
    enableEndTime: Boolean,
    endMinHour: Int,
    endMinMin: Int
) {
    if (enableEndTime) {
        showTimePicker(
            fragmentManager,
            endMinHour,
            endMinMin,
            reservationEndDate.hour,
            reservationEndDate.minute
        ) { view, hourOfDay, minute, second ->
            applyEndHourMinute(
                endTime,
                view,
                hourOfDay,
                minute,
                second
            )
        }
    } else {
        // The end picker does the same and clears both start and end, so the user picks the range
        // again.
        showToast(context.getString(StringResources.unavailableTime))
        writeStartTime(startTime, null)
        writeEndTime(endTime, null)
    }
}
