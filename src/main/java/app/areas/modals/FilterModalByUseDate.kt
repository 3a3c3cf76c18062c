package app.areas.modals

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import aq.AreaStringIds
import app.areas.modals.AreaModalButtons
import app.filter.calendar.FilterUseDateView
import app.typography.AppTheme
import app.ui.components.ModalBottomView
import java.time.LocalDate

/**
 * Modal field for the areas screen. The user can set and change the filter by use date
 *
 * @param modifier compose modifier
 * @param isVisible if the modal is visible or not
 * @param date the current area use date selected, or null
 * @param onChange the callback of when the use date changes
 * @param onDismiss the callback of when the modal is dismissed
 */
@Composable
fun FilterModalByUseDate(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    date: LocalDate?,
    onChange: (LocalDate?) -> Unit,
    onDismiss: () -> Unit,
) {
    // The sheet is only composed while visible, so the scroll position and the draft date start
    // fresh each time it opens.
    if (isVisible) {
        // One scroll state is shared by the sheet and the body's verticalScroll.
        val state = rememberScrollState()
        ModalBottomView(
            modifier = modifier,
            scrollState = state,
            title = stringResource(AreaStringIds.useDateFilterTitle),
            skipPartiallyExpanded = true,
            onDismiss = onDismiss
        ) { onDismissRequest ->
            FilterModalByUseDateView(
                state = state,
                date = date,
                onChange = onChange,
                onDismiss = onDismissRequest,
            )
        }
    }
}

/**
 * Body of the modal. It is a composable with all the ui components
 *
 */
@Composable
private fun FilterModalByUseDateView(
    modifier: Modifier = Modifier,
    state: ScrollState,
    date: LocalDate?,
    onChange: (LocalDate?) -> Unit,
    onDismiss: () -> Unit,
) {
    //use behavior state of the use date
    var useDate = remember(date) { mutableStateOf(date) }

    Column(
        modifier = modifier.verticalScroll(state)
            .fillMaxWidth().padding(horizontal = 16.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Divider(color = AppTheme.semanticColors.line.divider)

            // The calendar shows the local draft, not date; picks stay local until Apply reports
            // them.
            FilterUseDateView(
                date = getUseDate(useDate),
                onDateClick = { selectUseDate(useDate, it) },
            )
        }
        // Reset only clears the draft; the caller sees null only after Apply, and the modal stays
        // open.
        AreaModalButtons(
            onClickReset = { clearUseDate(useDate) },
            onClickAdapt = { confirmUseDate(onChange, onDismiss, useDate) },
        )
    }
}

/**
 * The user has confirmed the area use date and the callback is invoked and then the modal is dismissed
 *
 * @param onChange the callback of when the use date changes
 * @param onDismiss the callback of when the modal is dismissed
 * @param useDate the area use date selected
 */
private fun confirmUseDate(
    onChange: (LocalDate?) -> Unit,
    onDismiss: () -> Unit,
    useDate: MutableState<LocalDate?>
) {
    // The draft is reported before dismissing, and it is null when the filter was cleared or
    // toggled off.
    onChange(getUseDate(useDate))
    onDismiss()
}

/**
 * The user has selected an area use date. If it is the same as the one already selected, the selection is cleared
 *
 * @param useDate behavior state of the use date
 * @param date the area use date selected
 */
private fun selectUseDate(useDate: MutableState<LocalDate?>, date: LocalDate) {
    val u = getUseDate(useDate)
    setUseDate(
        useDate, if (u != null) {
            // Tapping the selected day again deselects it: with the 5th selected, tapping the 5th
            // gives null and tapping the 6th gives the 6th.
            if (u.isEqual(date)) null else date
        } else date
    )
}

/**
 * The user has clicked on the clear button and purges the state
 *
 * @param useDate behavior state of the use date
 */
private fun clearUseDate(useDate: MutableState<LocalDate?>) {
    setUseDate(useDate, null)
}

/**
 * Retrieves the area use date set
 *
 * @param useDate behavior state of the use date
 */
private fun getUseDate(useDate: MutableState<LocalDate?>): LocalDate? {
    return useDate.value
}

/**
 * Sets the area use date registered
 *
 * @param useDate behavior state of the use date
 * @param date the area use date selected
 */
private fun setUseDate(useDate: MutableState<LocalDate?>, date: LocalDate?) {
    // Writing the state recomposes its readers, so the calendar reflects the new pick.
    useDate.value = date
}
