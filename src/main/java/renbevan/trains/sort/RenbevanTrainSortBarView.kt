/*
 * Renders a bar with direction chips (outbound, and return only for round trips) on the left and
 * the current sort label on the right, which opens a bottom sheet of sort options. The SortKey is
 * mapped to an index into a string array when the bar is drawn and mapped back from the chosen
 * index on selection, so both mappings must match the array's order. Direction and sort changes go
 * out only through the callbacks, while whether the sheet is open is kept locally.
 */
package renbevan.trains.sort

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import booking.BookingArrayRes
import strings.BookingStringRes
import app.ui.components.ModalBottomView
import app.ui.edgetoedge.backgroundWithBorder
import app.ui.edgetoedge.roundedRippleClickable
import app.res2.DrawableResources
import app.res2.StringResources
import app.booking.model.SortKey
import sortoption.ReviewSortOptionList
import app.typography.AppTheme
import renbevan.model.OperationType

@Composable
fun RenbevanTrainSortBarView(
    modifier: Modifier = Modifier,
    isGoing: Boolean = true,
    operationType: OperationType,
    sortType: SortKey,
    onClickDirectionChangeButton: (Boolean) -> Unit,
    onClickSort: (SortKey) -> Unit,
) {
    // rememberSaveable keeps the sheet open or closed across configuration changes, not only
    // across recompositions.
    val isSortPopupShown = rememberSaveable {
        mutableStateOf(false)
    }

    val sortOptions = stringArrayResource(id = BookingArrayRes.sortOptions).toList()
    // Recomputed only when sortType changes; the when is exhaustive over the three SortKey values,
    // e.g. ArrivalTime gives 1, which shows sortOptions[1] as the label and marks row 1 as
    // selected in the sheet.
    val selectedSortIndex = remember(sortType) {
        when (sortType) {
            SortKey.DepartureTime -> 0
            SortKey.ArrivalTime -> 1
            SortKey.SpendTime -> 2
        }
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 20.dp, bottom = 10.dp)
    ) {
        GoingSideButton(
            selected = isGoing,
            text = stringResource(id = BookingStringRes.goingDirection),
            onClick = {
                onClickDirectionChangeButton(true)
            }
        )

        // A one-way trip has no return leg, so only the outbound chip is drawn and the 10dp gap is
        // left out too.
        if (operationType == OperationType.RoundTrip) {
            Spacer(modifier = Modifier.width(10.dp))
            GoingSideButton(
                selected = !isGoing,
                text = stringResource(id = BookingStringRes.returnDirection),
                onClick = {
                    onClickDirectionChangeButton(false)
                }
            )
        }

        // Takes all leftover width so the sort control is pushed to the right edge whatever number
        // of chips is shown.
        Spacer(modifier = Modifier.weight(1f))

        Row(
            modifier = Modifier
                .roundedRippleClickable(shape = 4.dp) {
                    isSortPopupShown.value = true
                }
                .padding(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = sortOptions[selectedSortIndex],
                color = AppTheme.colors.textTertiary,
                style = AppTheme.typography.caption
            )
            Spacer(modifier = Modifier.width(4.dp))
            Image(
                painter = painterResource(id = DrawableResources.icSortDropdown),
                contentDescription = null
            )
        }
    }

    // The sheet is composed only while the flag is true; setting it to false removes it from
    // composition.
    if (isSortPopupShown.value) {
        val scrollState = rememberScrollState()
        ModalBottomView(
            modifier = modifier,
            scrollState = scrollState,
            title = stringResource(id = StringResources.sortTitle),
            showCloseButton = true,
            onDismissRequest = {
                isSortPopupShown.value = false
            },
        ) { onDismissRequest ->
            val onSortSelected = remember(onClickSort, onDismissRequest, isSortPopupShown) {
                { it: Int ->
                    onClickSort(
                        when (it) {
                            // Inverse of the mapping above: 0 and 1 map directly, and 2 or any
                            // other index falls to SpendTime.
                            0 -> SortKey.DepartureTime
                            1 -> SortKey.ArrivalTime
                            else -> SortKey.SpendTime
                        }
                    )
                    // Both the sheet's own dismiss handler and the local flag are invoked, so the
                    // sheet closes even if one path alone would not reset the state.
                    onDismissRequest()
                    isSortPopupShown.value = false
                }
            }

            ReviewSortOptionList(
                scrollState = scrollState,
                options = sortOptions,
                selectedIndex = selectedSortIndex,
                onSelect = onSortSelected
            )
        }
    }
}

/**
 * Draws a direction chip as padded text whose background, border and text colour depend on
 * selected: a filled button background with no visible border when selected, otherwise a secondary
 * background with the card border. The clickable sits inside the chosen background and shows no
 * ripple, and the 12dp padding comes after both so the whole padded chip is drawn and tappable.
 */
@Composable
private fun GoingSideButton(
    modifier: Modifier = Modifier,
    selected: Boolean,
    text: String,
    onClick: () -> Unit
) {
    val cornerRadius = 8.dp
    val finalModifiier = modifier
        .then(
            if (selected) {
                Modifier
                    .backgroundWithBorder(
                        cornerRadius = cornerRadius,
                        background = AppTheme.colors.buttonBackground,
                        borderColor = Color.Transparent
                    )
            } else {
                Modifier
                    .backgroundWithBorder(
                        cornerRadius = cornerRadius,
                        background = AppTheme.colors.buttonSubdinaryBackground,
                        borderColor = AppTheme.colors.cardBorder
                    )
            }
        )
        .roundedRippleClickable(
            radius = cornerRadius,
            showRipple = false,
            onClick = onClick
        )
        .padding(12.dp)

    Text(
        modifier = finalModifiier,
        text = text,
        style = AppTheme.typography.label,
        color = if (selected) {
            AppTheme.colors.buttonText
        } else {
            AppTheme.colors.textSecondary
        }
    )
}
