/*
 * Draws a sort bar with a result count and the current sort label, and opens a bottom sheet
 * listing two sort options. Sheet visibility and the selected index live in saveable state
 * holders, read and written only through the small top-level helpers below. Picking an option
 * writes the index and closes the sheet. The new index then re-keys both the label and a
 * LaunchedEffect that reports the matching Priority.
 */
package sortbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.ModalBottomView
import app.res2.StringResources as CommonStringResources
import resources.IconResources
import app.res2.StringResources
import app.booking.model.Priority
import sortoption.ReviewSortOptionList
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable

@Composable
fun AgencyCarCardsSortBarView(
    modifier: Modifier = Modifier,
    resultCount: Int,
    onClickSort: (Priority) -> Unit,
    onSortChanged: (() -> Unit)? = null,
) {
    val sheetVisible = rememberSaveable { createBooleanState() }
    // The order is a contract: index 0 must be the low option and index 1 the high one, because
    // the effect below maps 0 to LOW and every other index to HIGH.
    val options =
        listOf(
            stringResource(StringResources.sortOptionLow),
            stringResource(StringResources.sortOptionHigh),
        )
    // Starting at 0 means the first composition selects the low option and reports Priority.LOW
    // before the user touches anything.
    val index = rememberSaveable { createSelectedIndexState() }
    // The label is recreated whenever the selected index changes
    val currentOption = remember(getSelectedIndex(index), options) { createSortOptionState(options, index) }
    // Keyed on the index, so this also runs once on first composition. Picking the already
    // selected option leaves the key unchanged, so neither callback fires again.
    LaunchedEffect(getSelectedIndex(index)) {
        // For example, choosing the second option sets the index to 1, which sends Priority.HIGH
        // and then calls onSortChanged if it was given.
        onClickSort(if (getSelectedIndex(index) == 0) Priority.LOW else Priority.HIGH)
        onSortChanged?.invoke()
    }
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(StringResources.resultCountFormat, resultCount),
                color = AppTheme.colors.subText,
                style = AppTheme.typography.caption,
            )

            // The weighted spacer pushes the clickable sort label and icon to the end of the row.
            Spacer(modifier = Modifier.weight(1f))
            Row(
                modifier =
                    Modifier
                        .roundedClickable(4.dp, onClick = { showSortSheet(sheetVisible) })
                        .padding(6.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = readSortLabel(currentOption),
                    color = AppTheme.colors.text,
                    style = AppTheme.typography.body,
                )

                Image(
                    painter = painterResource(IconResources.sortIcon),
                    contentDescription = null,
                )
            }
        }
    }

    // Bottom Sheet
    if (isSheetVisible(sheetVisible)) {
        // Created inside the visibility check, so each opening of the sheet starts with a fresh
        // scroll position shared by the sheet and its list.
        val scrollState = rememberScrollState()
        ModalBottomView(
            modifier = modifier,
            scrollState = scrollState,
            title = stringResource(CommonStringResources.sortTitle),
            onDismissRequest = { hideSortSheet(sheetVisible) },
        ) { onDismissRequest ->
            ReviewSortOptionList(
                scrollState = scrollState,
                options = options,
                selectedIndex = getCurrentIndex(index),
                onSelect = { newIndex ->
                    setCurrentIndex(index, newIndex)
                    onDismissRequest()
                },
            )
        }
    }
}

fun createBooleanState(): MutableState<Boolean> = mutableStateOf(false)

fun readSortLabel(state: MutableState<String>) = state.value

fun showSortSheet(state: MutableState<Boolean>) {
    state.value = true
}

fun hideSortSheet(state: MutableState<Boolean>) {
    state.value = false
}

fun isSheetVisible(state: MutableState<Boolean>) = state.value

fun createSelectedIndexState(): MutableIntState = mutableIntStateOf(0)

fun getSelectedIndex(state: MutableIntState) = state.intValue

fun setSelectedIndex(
    state: MutableIntState,
    value: Int,
) {
    state.intValue = value
}

/**
 * Indexes straight into options, so the stored index must stay within the two entries or this
 * throws.
 */
fun createSortOptionState(
    options: List<String>,
    index: MutableIntState,
): MutableState<String> = mutableStateOf(options[getSelectedIndex(index)])

/**
 * Gives the same value as getSelectedIndex. setCurrentIndex below likewise just forwards to
 * setSelectedIndex.
 */
fun getCurrentIndex(state: MutableIntState) = getSelectedIndex(state)

fun setCurrentIndex(
    state: MutableIntState,
    value: Int,
) {
    setSelectedIndex(state, value)
}
