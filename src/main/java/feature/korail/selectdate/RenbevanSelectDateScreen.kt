/*
 * Date-picker screen for one-way or round-trip travel. The start and end dates live in retained
 * state. The calendar content view changes them through the tap rules in onDateClick, and the
 * bottom button passes the chosen pair to onClickSelect. The bottom bar reports its measured
 * height, which becomes the calendar's bottom padding so the last rows are not hidden behind the
 * button. On first composition the list scrolls to the departure month.
 */
package feature.korail.selectdate

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.collapse.WaugLayoutScaffold
import app.ui.edgetoedge.LaunchedEffectOnce as launchEffectOnce
import selectdate.selectDateButtonView
import selectdate.selectDateContentView
import feature.korail.R
import toolbar.ToolbarView
import java.time.LocalDate

@Composable
fun RenbevanSelectDateScreen(
    modifier: Modifier = Modifier,
    isRoundTrip: Boolean,
    calendarStartLocalDate: LocalDate,
    calendarEndLocalDate: LocalDate,
    departureDate: LocalDate,
    arrivalDate: LocalDate,
    onFinish: () -> Unit,
    onClickSelect: (LocalDate, LocalDate) -> Unit,
) {
    val density = LocalDensity.current

    val calState = rememberLazyListState()
    var startDateState by retain { mutableStateOf<LocalDate?>(departureDate) }
    // In one-way mode this stays null, because the one-way branch of onDateClick only ever writes
    // startDateState.
    var endDateState by retain { mutableStateOf<LocalDate?>(if (isRoundTrip) arrivalDate else null) }
    // Starts at zero until the bottom bar first reports its height.
    var dpDateState by retain { mutableStateOf(0.dp) }

    // Scroll the calendar to the month of the departure date, counted from the current month
    launchEffectOnce(Unit) {
        // The index is the month difference. For example, a February departure next year seen in
        // November gives 1 * 12 + 2 - 11 = 3.
        calState.animateScrollToItem((departureDate.year - LocalDate.now().year) * 12 + departureDate.month.value - LocalDate.now().month.value)
    }


    WaugLayoutScaffold(
        modifier =  modifier,
        topBar = {
            ToolbarView(
                title  = stringResource(R.string.select_date_title),
                onBack = onFinish
            )
        },
        bottomBar = {
            selectDateButtonView(
                modifier = Modifier.Companion.align(Alignment.BottomCenter),
                isRange = isRoundTrip,
                startDate = startDateState,
                endDate = endDateState,
                onHeightChange = {
                    dpDateState = with(density) { it.toDp() }
                },
                onClickButton = {
                    if(isRoundTrip) {
                        // In round-trip mode the button does nothing until both ends of the range
                        // are chosen.
                        if (startDateState != null && endDateState != null) {
                            onClickSelect(startDateState!!, endDateState!!)
                        }
                    } else {
                        if (startDateState != null) {
                            // One-way selections send the same date as both start and end, so the
                            // callback always takes two dates.
                            onClickSelect(startDateState!!, startDateState!!)
                        }
                    }
                }
            )
        },
    ) {
        selectDateContentView(
        scrollState = calState,
        bottomPadding = dpDateState,
        isRange = isRoundTrip,
        calendarStartLocalDate = calendarStartLocalDate,
        calendarEndLocalDate = calendarEndLocalDate,
        startDate = startDateState,
        endDate = endDateState,
        onDateClick = {
            if (isRoundTrip) {
                // Copying the states into locals lets the when branches compare against values
                // that do not change as the branches assign new ones.
                val departureState = startDateState
                val arrivalState = endDateState

                when {
                    // 둘 다 없음 → 출발만 저장
                    departureState == null && arrivalState == null -> {
                        startDateState = it
                    }

                    // 출발만 있음 (왕복 선택 상태에서 도착 아직 안 붙이는 중)
                    departureState != null && arrivalState == null -> {
                        when {
                            // 기준 날짜보다 더 이전을 누름 → 새 출발, 원래 출발을 도착으로
                            it.isBefore(departureState) -> {
                                // Tapping the 7th when the start is the 10th gives start 7th and
                                // end 10th, so the range stays ordered.
                                endDateState = departureState
                                startDateState = it
                            }

                            // 기준 날짜보다 더 뒤를 누름 → 출발–도착 범위
                            it.isAfter(departureState) -> {
                                endDateState = it
                            }

                            // 같은 날을 누름 → 출발=도착 같은 날
                            else -> {
                                // Tapping the start day again makes a same-day round trip.
                                endDateState = it
                            }
                        }
                    }

                    else -> {
                        // Once a full range exists, another tap starts a new selection from the
                        // tapped day.
                        startDateState = it
                        endDateState = null
                    }
                }
            }else{
                // In one-way mode each tap simply replaces the single selected date.
                startDateState = it
            }
        }
        )
    }
}
