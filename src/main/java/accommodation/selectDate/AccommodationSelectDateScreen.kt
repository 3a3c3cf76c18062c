/*
 * Shows a date-range picker screen with a toolbar, a scrolling month calendar and a bottom confirm
 * button. The selected check-in and check-out dates live in retained state that starts from the
 * passed-in dates. Calendar clicks rewrite that state, and both the calendar and the button read
 * it. The button reports its measured height, which becomes bottom padding for the calendar.
 * Confirming passes the range to onClickSelect only when both dates are set.
 */
package accommodation.selectDate

import accommodation.selectDate.model.DateAvailability
import accommodation.selectDate.views.AccommodationSelectDateButtonView
import accommodation.selectDate.views.AccommodationSelectDateContentView
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.remoteconfig.RemoteConfigRepository
import app.res2.DrawableResources
import app.res3.StringRes
import app.ui.collapse.WaugLayoutScaffold
import app.ui.edgetoedge.LaunchedEffectOnce as launchEffectOnce
import java.time.LocalDate
import toolbar.ToolbarView

@Composable
fun AccommodationSelectDateScreen(
    modifier: Modifier = Modifier,
    dateAvailability: DateAvailability? = null,
    checkInDate: LocalDate,
    checkOutDate: LocalDate,
    onFinish: () -> Unit,
    onClickSelect: (checkInDate: LocalDate, checkOutDate: LocalDate) -> Unit,
) {

    val pagerState = rememberLazyListState()
    val density = LocalDensity.current

    // The initializer only runs on first composition, so later changes to the checkInDate argument
    // do not reset a selection the user has already changed.
    var selectedDateValues by retain { createCheckInState(checkInDate) }

    var selectedCheckOutDateValues by retain { createCheckOutState(checkOutDate) }

    // Starts at 0.dp until the bottom button reports its pixel height, which is converted with the
    // current density and passed to the calendar as padding.
    var buttonMaxHeight by retain { createDpState() }

    launchEffectOnce(Unit) {
        // Number of months between the current month and the check-in month
        val toIndex = (
            (checkInDate.year - LocalDate.now().year) * 12 +
                checkInDate.month.value - LocalDate.now().month.value
            )
        // For example, if the current month is November and check-in is in February of the next
        // year, the index is 1 * 12 + 2 - 11 = 3. This runs once, not on every recomposition.
        pagerState.animateScrollToItem(toIndex)
    }

    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(StringRes.select_date_title),
                navigationIcon = DrawableResources.back_icon,
                onBack = onFinish
            )
        },
        bottomBar = {
            AccommodationSelectDateButtonView(
                modifier = Modifier.align(alignment = Alignment.BottomCenter),
                startDate = selectedDateValues,
                endDate = selectedCheckOutDateValues,
                onHeightChange = { height ->
                    buttonMaxHeight = with(density) { height.toDp() }
                },
                onClickButton = {
                    val checkIn = selectedDateValues
                    val checkOut = selectedCheckOutDateValues
                    if (checkIn != null && checkOut != null) {
                        // A half-finished range, with check-in set and check-out still null, makes
                        // the button do nothing.
                        onClickSelect(checkIn, checkOut)
                    }
                }
            )
        },
        content = {
            AccommodationSelectDateContentView(
                scrollState = pagerState,
                padding = buttonMaxHeight,
                calendarEndLocalDate = LocalDate.now().plusDays(RemoteConfigRepository.getInstance().calendarAddDays),
                rules = dateAvailability,
                startDate = selectedDateValues,
                endDate = selectedCheckOutDateValues,
                onDateClick = { date ->
                    val checkIn = selectedDateValues
                    val checkOut = selectedCheckOutDateValues
                    when {
                        // With nothing selected, the clicked date becomes the check-in.
                        checkIn == null && checkOut == null ->
                            selectedDateValues = date

                        checkIn != null && checkOut == null ->
                            when {
                                // Clicking the current check-in again clears it, leaving nothing
                                // selected.
                                checkIn.isEqual(date) -> selectedDateValues = null
                                // Clicking an earlier date turns the old check-in into the
                                // check-out. For example, check-in on the 10th and a click on the
                                // 7th gives the range 7th to 10th.
                                date.isBefore(checkIn) -> {
                                    selectedCheckOutDateValues = checkIn
                                    selectedDateValues = date
                                }

                                // A later date completes the range as the check-out.
                                date.isAfter(checkIn) -> selectedCheckOutDateValues = date
                                else -> {}
                            }

                        else -> {
                            // Any other state, such as a complete range, starts over with the
                            // clicked date as the new check-in.
                            selectedDateValues = date
                            selectedCheckOutDateValues = null
                        }
                    }
                },
            )
        }
    )
}

/**
 * The type is nullable, so clicks can clear the date even though it starts non-null.
 */
private fun createCheckInState(checkInDate: LocalDate): MutableState<LocalDate?> =
    mutableStateOf(checkInDate)

private fun createCheckOutState(checkOutDate: LocalDate): MutableState<LocalDate?> =
    mutableStateOf(checkOutDate)

/**
 * Zero until the first height report from the button arrives.
 */
private fun createDpState(): MutableState<Dp> = mutableStateOf(0.dp)
