/*
 * Lets the user pick a date on a scrolling calendar and hands it to onClickSelect only when the
 * bottom button is pressed, while back calls onFinish. The pick lives in local state until then,
 * and the bottom button's reported inset height is fed back to the calendar.
 */
package weldaLor.pass.selectDate

import app.ui.calendar.DateCalendar
import androidx.compose.foundation.lazy.rememberLazyListState
import app.ui.components.BottomButtonLayout
import app.ui.edgetoedge.LaunchedEffectOnce as launchEffectOnce
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import java.time.LocalDate
import resources.R
import androidx.compose.runtime.remember
import toolbar.ToolbarView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.collapse.ScrollFlag
import app.ui.collapse.CollapsingToolbarScaffold

@Composable
fun WeldaLorPassSelectDateScreen(
    modifier: Modifier = Modifier,
    selectedDate: LocalDate,
    onFinish: () -> Unit,
    onClickSelect: (LocalDate) -> Unit,
) {
    val density = LocalDensity.current
    val scrollState = rememberLazyListState()
    // Held state is keyed by the hash of the state type's class name
    var selectedDateState by remember(MutableState::class.java.name.hashCode()) {
        mutableStateOf(selectedDate)
    }
    // Stays 0.dp until the bottom button's onApplyInsets fires, at which point the pixel value is
    // converted to dp with the density read above.
    var toolbarHeight by remember(MutableState::class.java.name.hashCode()) {
        mutableStateOf(0.dp)
    }

    // Runs once. For example, if the current month is 3 and selectedDate is month 1 of the next
    // year, the index is 12 + 1 − 3 = 10.
    launchEffectOnce {
        // Item index of the selected month, counted in months from the current one
        scrollState.scrollToItem(
            (selectedDate.year - LocalDate.now().year) * 12 + selectedDate.monthValue - LocalDate.now().monthValue
        )
    }

    CollapsingToolbarScaffold(
        modifier = modifier,
        scrollFlags = ScrollFlag.ExitUntilCollapsed,
        topBar = {
            ToolbarView(
                onBack = onFinish,
            )
        },
        headerSection = {},
        stickyHeader = {},
        bottomOverlay = {
            val text = stringResource(R.string.r4)
            BottomButtonLayout(
                modifier = Modifier.align(Alignment.BottomCenter),
                text = text,
                enabled = true,
                onApplyInsets = {
                    toolbarHeight = with(density) { it.toDp() }
                },
                onClickButton = { onClickSelect(selectedDateState) }
            )
        },
    ) {
        // Taps only change selectedDateState. The calendar receives the inset height as the raw dp
        // number rather than a Dp.
        DateCalendar(
            scrollState = scrollState,
            toolbarHeight = toolbarHeight.value,
            selectedDate = selectedDateState,
            onDateSelected = { selectedDateState = it }
        )
    }
}
