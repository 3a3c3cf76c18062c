/*
 * Shows a bar with the total result count and the current sort label, and tapping the label opens
 * a bottom sheet of three sort options. Sheet visibility and the selected index are kept with
 * rememberSaveable so they survive recreation, and the visible label is derived from the index.
 * Picking an option stores the index, maps it to a SortOrder, reports it through onClickSort and
 * then closes the sheet.
 */
package carrental.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.components.ModalBottomView
import app.ui.edgetoedge.roundedRippleClickable
import app.res2.StringResources as CommonStrings
import resources.IconResources
import app.res2.StringResources
import sortoption.ReviewSortOptionList

@Composable
public fun RentalCarListSortBarView(
	modifier: Modifier = Modifier,
	totalCount: Int,
	onClickSort: (app.booking.model.SortOrder) -> Unit,
) {
	// The order of these labels must match the index mapping in onSelect, where 0 is LOW, 1 is
	// HIGH and anything else is POPULAR.
	val sortLabels = listOf(
		stringResource(StringResources.sortLabel0),
		stringResource(StringResources.sortLabel1),
		stringResource(StringResources.sortLabel2),
	)
	var showSort by rememberSaveable { mutableStateOf(false) }
	// The index starts at 0, so the first label shows before any choice, and onClickSort is not
	// called for this initial value.
	var sortIndex by rememberSaveable { mutableIntStateOf(0) }
	// The keys are compared with equals, so a fresh list with the same strings does not reset the
	// label, but a new sortIndex does.
	val selectedLabel = remember(sortIndex, sortLabels) { mutableStateOf(sortLabels[sortIndex]) }

	Column(
		modifier = modifier.fillMaxWidth(),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		Row(
			modifier = Modifier.padding(
				horizontal = 16.dp,
				vertical = 10.dp,
			),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically,
		) {
			Text(
				text = stringResource(StringResources.totalCountFormat, totalCount),
				style = AppTheme.typography.countStyle,
				color = AppTheme.colors.textSecondary,
			)

			// The weighted spacer takes the leftover width and pushes the sort control to the end
			// edge.
			Spacer(modifier = Modifier.weight(1f))

			// The clickable modifier comes before the padding, so the 6dp padding lies inside the
			// touch target.
			Row(
				modifier = Modifier
					.roundedRippleClickable(
						cornerRadius = 4.dp,
					) {
						showSort = true
					}
					.padding(6.dp),
				horizontalArrangement = Arrangement.spacedBy(4.dp),
				verticalAlignment = Alignment.CenterVertically,
			) {
				Text(
					text = selectedLabel.value,
					style = AppTheme.typography.labelStyle,
					color = AppTheme.colors.textTertiary,
				)
				Image(
					painter = painterResource(IconResources.arrowDown),
					contentDescription = null,
				)
			}
		}
	}

	// The sheet is only composed while showSort is true, and dismissing it by drag or an outside
	// tap clears the flag.
	if (showSort) {
		// The same scroll state is passed to both the sheet and the option list.
		val sheetScrollState = rememberScrollState()
		ModalBottomView(
			modifier = modifier,
			scrollState = sheetScrollState,
			title = stringResource(CommonStrings.sortTitle),
			showDragHandle = true,
			onDismissRequest = { showSort = false },
		) { closeSheet ->
			ReviewSortOptionList(
				scrollState = sheetScrollState,
				options = sortLabels,
				selectedIndex = sortIndex,
				onSelect = { index ->
					sortIndex = index
					val order = when (index) {
						// For example, selecting index 1 stores 1, sends HIGH to the caller,
						// closes the sheet and hides it.
						0 -> app.booking.model.SortOrder.LOW
						1 -> app.booking.model.SortOrder.HIGH
						else -> app.booking.model.SortOrder.POPULAR
					}
					onClickSort(order)
					closeSheet()
					showSort = false
				},
			)
		}
	}
}
