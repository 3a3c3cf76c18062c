/*
 * Shows a reservation calendar built from the view model's calendar state, with the picked date
 * and option kept in saveable Compose state. Tapping a date selects it, or clears it if it is
 * already selected. Each change of date asks the view model for that day's options. The option
 * then arrives through calendarDateEvent and opens a bottom modal. An error event shows a toast
 * and clears the date, and a cleared date also clears the option, which closes the modal. Picking
 * an option either hands a ReserveDetailData upward or reports empty stock.
 */
package feature.reserve.calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import app.activity.ActivityDetailViewModel
import app.codec.registry.SchemaRegistry
import kr.co.belrato.core.model.dto.activities.calendars.ActivityCalendarDTO
import kr.co.belrato.core.model.dto.activities.calendars.ActivityCalendarDateDTO
import app.reserve.calendar2.ReserveCalendarContentView
import app.reserve2.ReserveDetailData
import app.ui.collapse.LayoutScaffold
import activity.calendar.ModalByActivityCalendarDate
import java.time.LocalDate
import kotlinx.coroutines.launch

@Composable
fun ReserveCalendarPage(
    modifier: Modifier = Modifier,
    reserveViewModel: ActivityDetailViewModel,
    goodsId: Long,
    showToast: (String) -> Unit,
    handleEmptyStock: () -> Unit,
    handleReserveDetailData: (ReserveDetailData) -> Unit
) {
    // The State object itself is passed to the read helpers, so callbacks read the latest emitted
    // DTO when they run instead of a captured copy.
    val messageState = reserveViewModel.activityCalendarState.collectAsState()

    // A null date means nothing is selected, and the date effect below then keeps the option null
    // too.
    val selectedDate = rememberSaveable { createDateState() }
    val selectedOption = rememberSaveable { createOptionState() }

    // Reading through the delegate makes the DTO a key, so the effect below runs again for each
    // new DTO.
    val activityCalendarDTO by unwrapDto(messageState)

    LaunchedEffect(activityCalendarDTO) {
        // A null DTO skips the store; the lambda parameter holds the whole DTO, and only its
        // goodsName is saved under goodsId.
        readDto(messageState)?.let { goodsName ->
            val managerForTypeH =  SchemaRegistry.adapterH
            managerForTypeH.store(goodsId, goodsName.goodsName)
        }
    }

    // Keys the next effect, so it reruns whenever the date changes, including the change to null.
    val date by getSelectedDate(selectedDate)

    // Without a date the option is cleared; otherwise the options for the date are requested.
    LaunchedEffect(date) {
        val currentDate = readSelectedDate(selectedDate)
        if (currentDate == null) {
            writeSelectedOption(selectedOption, null)
        } else {
            // Sends the ISO yyyy-MM-dd text from LocalDate.toString. The earlier option stays
            // shown until calendarDateEvent delivers the new one.
            reserveViewModel.selectDate(currentDate.toString())
        }
    }

    // Keyed on Unit, so both collectors start once for the page's lifetime. Each needs its own
    // child coroutine because collect suspends indefinitely.
    LaunchedEffect(Unit) {
        launch {
            reserveViewModel.calendarDateEvent.collect { option ->
                writeSelectedOption(selectedOption, option)
            }
        }
        launch {
            reserveViewModel.errorEvent.collect { errorMsg ->
                showToast(errorMsg)
                // Clearing the date reruns the date effect, which nulls the option and so hides
                // the modal.
                writeSelectedDate(selectedDate, null)
            }
        }
    }

    // The bottom bar draws nothing until an option exists. The content draws nothing until the DTO
    // is loaded.
    LayoutScaffold(
        modifier = modifier,
        bottomBar = {
            val opt = readSelectedOption(selectedOption) ?: return@LayoutScaffold
            ModalByActivityCalendarDate(
                activityCalendarDate = opt,
                onClickOption = { selectedOpt ->
                    val currentDto = readDto(messageState) ?: return@ModalByActivityCalendarDate
                    val currentDate = readSelectedDate(selectedDate) ?: return@ModalByActivityCalendarDate
                    val stockQuantity = selectedOpt.stockQuantity

                    if (stockQuantity == null || stockQuantity != 0) {
                        // Only a stock of exactly 0 counts as empty. For example, null or 3 both
                        // build ReserveDetailData here, while 0 goes to handleEmptyStock.
                        handleReserveDetailData(ReserveDetailData(currentDto, selectedOpt, currentDate))
                    } else {
                        handleEmptyStock()
                    }
                },
                onDismiss = {
                    writeSelectedDate(selectedDate, null)
                }
            )
        },
        content = {
            val dto = readDto(messageState) ?: return@LayoutScaffold
            ReserveCalendarContentView(
                selectedDate = readSelectedDate(selectedDate),
                startLocalDate = dto.startLocalDate,
                endLocalDate = dto.endLocalDate,
                disableDates = dto.disableDates,
                onDateClick = { clickDate ->
                    val current = readSelectedDate(selectedDate)
                    val newDate = if (current != null && current.isEqual(clickDate)) null else clickDate
                    writeSelectedDate(selectedDate, newDate)
                }
            )
        }
    )
}

/**
 * Identity pass-through. Reading .value from it inside composition subscribes to updates.
 */
private fun unwrapDto(state: State<ActivityCalendarDTO?>): State<ActivityCalendarDTO?> = state
private fun createDateState(): MutableState<LocalDate?> = mutableStateOf(null)
private fun getSelectedDate(state: MutableState<LocalDate?>): State<LocalDate?> = state
/**
 * mutableStateOf uses structural equality by default, so writing an equal date causes no
 * recomposition and does not restart the date effect.
 */
private fun setSelectedDate(state: MutableState<LocalDate?>, date: LocalDate?) { state.value = date }
private fun createOptionState(): MutableState<ActivityCalendarDateDTO?> = mutableStateOf(null)
/**
 * Returns the current snapshot value, not a State.
 */
private fun getSelectedOption(state: MutableState<ActivityCalendarDateDTO?>): ActivityCalendarDateDTO? = state.value
private fun setSelectedOption(state: MutableState<ActivityCalendarDateDTO?>, option: ActivityCalendarDateDTO?) { state.value = option }
private fun readDto(state: State<ActivityCalendarDTO?>): ActivityCalendarDTO? = unwrapDto(state).value
private fun readSelectedDate(state: MutableState<LocalDate?>): LocalDate? = getSelectedDate(state).value
/**
 * A write that changes the date restarts LaunchedEffect(date) and recomposes the calendar.
 */
private fun writeSelectedDate(state: MutableState<LocalDate?>, date: LocalDate?) = setSelectedDate(state, date)
private fun readSelectedOption(state: MutableState<ActivityCalendarDateDTO?>): ActivityCalendarDateDTO? = getSelectedOption(state)
private fun writeSelectedOption(state: MutableState<ActivityCalendarDateDTO?>, option: ActivityCalendarDateDTO?) = setSelectedOption(state, option)
