/*
 * Shows a reservation calendar once the view model's calendar state is loaded, and picking a date
 * asks the view model for that date's options. Two pieces of remembered state drive the flow. The
 * selected date triggers the fetch, and the option it returns opens a modal. Choosing an option in
 * that modal either reports empty stock or passes reservation data upward. Clearing the date,
 * whether by dismissing the modal, clicking the same date again or receiving a message, also
 * clears the option and closes the modal.
 */
package app.reserve.calendar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import activity.calendar.ModalByActivityCalendarDate
import app.calendar.viewmodel.CalendarViewModel
import androidx.compose.runtime.LaunchedEffect as KeyedLaunchedEffect
import androidx.compose.runtime.remember as rememberByTypeKey
import kr.co.belrato.core.model.dto.activities.calendars.ActivityCalendarDateDTO
import app.reserve.calendar2.ReserveCalendarContentView
import app.reserve2.ReserveDetailData
import kotlinx.coroutines.launch
import java.time.LocalDate

@Composable
internal fun CombinationReserveCalendarPage(
    modifier: Modifier = Modifier,
    reserveViewModel: CalendarViewModel,
    showToast: (String) -> Unit,
    handleEmptyStock: () -> Unit,
    handleReserveDetailData: (ReserveDetailData) -> Unit,
) {
    val calendarState = reserveViewModel
        .calendarState
        .collectAsState()

    // Both states are kept under a key built from the state class name.
    val selectedDate = rememberByTypeKey(MutableState::class.java.name.hashCode()) {
        mutableStateOf<LocalDate?>(null)
    }
    // Null hides the option modal. It is set only by the date events collector and cleared when
    // the date becomes null.
    val selectedOption = rememberByTypeKey(MutableState::class.java.name.hashCode()) {
        mutableStateOf<ActivityCalendarDateDTO?>(null)
    }

    // Restarts on every change of the selected date. A non-null date is sent as its ISO yyyy-MM-dd
    // text.
    KeyedLaunchedEffect(selectedDate.value) {
        if (selectedDate.value != null) {
            reserveViewModel.fetchCalendarDate(
                selectedDate = selectedDate.value.toString()
            )
        } else {
            selectedOption.value = null
        }
    }

    // Keyed on Unit, so both collectors start once when the page enters composition and are
    // cancelled when it leaves. They run side by side as child coroutines.
    LaunchedEffect(key1 = Unit) {
        launch {
            reserveViewModel
                .calendarDateEvents
                .collect { option ->
                    selectedOption.value = option
                }
        }

        launch {
            reserveViewModel
                .messageFlow
                .collect { message ->
                    showToast(message)
                    // Every message clears the date, which in turn clears the option through the
                    // effect above.
                    selectedDate.value = null
                }
        }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
    ) {
        // Nothing is drawn until the calendar state is non-null.
        calendarState.value?.let { calendarDTO ->
            ReserveCalendarContentView(
                selectedDate = selectedDate.value,
                startLocalDate = calendarDTO.startLocalDate,
                endLocalDate = calendarDTO.endLocalDate,
                disableDates = calendarDTO.disableDates,
                onDateClick = { date ->
                    selectedDate.value = date.takeIf {
                        // Clicking the selected date again yields null, which deselects it.
                        // Clicking any other date selects that date.
                        selectedDate.value?.isEqual(it) != true
                    }
                }
            )

            selectedOption.value?.let { activityCalendarDateDTO ->
                ModalByActivityCalendarDate(
                    activityCalendarDate = activityCalendarDateDTO,
                    onClickOption = { dto ->
                        selectedDate.value?.let {
                            // Only a quantity of exactly 0 counts as empty. Any other value leads
                            // to reservation data.
                            if (dto.stockQuantity == 0) {
                                handleEmptyStock()
                            } else {
                                handleReserveDetailData(
                                    ReserveDetailData(
                                        goodsCalendar = calendarDTO,
                                        goodsItem = dto,
                                        selectedDate = it
                                    )
                                )
                            }
                        }
                    },
                    onDismiss = {
                        selectedDate.value = null
                    }
                )
            }
        }
    }
}
