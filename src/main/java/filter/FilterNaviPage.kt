/*
 * Shows a full-screen filter page with a toolbar, a lazy list of filter items and bottom Reset and
 * Apply buttons. The incoming price, year and rating ranges and the maker, fuel and option lists
 * seed saveable state that FilterListContent changes as the user works. Apply passes the current
 * values to the caller. Reset raises a counter, and an effect keyed on that counter restores every
 * range to its item's bounds, empties every list and then sets the counter back to zero. Checkbox
 * rows key their own saved flags on the counter, so each change of the counter makes them read the
 * selection lists again.
 */
package filter

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import rentalcar.carlist.filter.CarListFilterBottomButtonView
import app.carlist.CarListFilterCell
import checkbox.Checkbox
import ef.i_2
import form.items.FormItem
import form.items.FormItem.GroupType
import form.items.FormItem.RangeType
import norrator.LazyColumnView
import app.ui.collapse.LayoutScaffold
import strings.StringResources
import theme.AppTheme
import toolbar.ToolbarView

@Composable
fun FilterNaviPage(
    modifier: Modifier = Modifier,
    viewData: List<FormItem>,
    setPriceRange: i_2,
    setYearRange: i_2,
    setRatingRange: i_2,
    setFuels: List<CarListFilterCell>,
    setMakers: List<CarListFilterCell>,
    setOptions: List<CarListFilterCell>,
    onFinish: () -> Unit,
    onClickApply: (
        priceRange: i_2,
        makers: List<CarListFilterCell>,
        fuels: List<CarListFilterCell>,
        yearRange: i_2,
        ratingRange: i_2,
        options: List<CarListFilterCell>
    ) -> Unit
) {
    // Used to turn the measured bottom-bar height, which is in pixels, into dp for the list
    // padding.
    val density = LocalDensity.current

    // Zero means idle, and any positive value means a reset is pending; it is also the key that
    // rebuilds checkbox and range state.
    val counter = rememberSaveable { mutableLongStateOf(0L) }

    // The set* arguments are used only when the state is first created, so later changes to them
    // do not replace the user's edits.
    val priceRange = rememberSaveable {
        mutableStateOf(setPriceRange)
    }

    val yearRange = rememberSaveable {
        mutableStateOf(setYearRange)
    }

    val ratingRange = rememberSaveable {
        mutableStateOf(setRatingRange)
    }

    // Starts at 0.dp until the bottom bar is measured, so the last rows may sit under the buttons
    // for the first frame.
    val bottomHeight = rememberSaveable {
        mutableStateOf(0.dp)
    }

    val makers = rememberSaveable {
        mutableStateOf(setMakers)
    }

    val fuels = rememberSaveable {
        mutableStateOf(setFuels)
    }

    val options = rememberSaveable {
        mutableStateOf(setOptions)
    }

    // The reset button bumps the counter; every filter then goes back to its initial value.
    LaunchedEffect(counter.longValue) {

        // Returning the counter to zero starts this effect again, and this guard turns that second
        // run into a no-op.
        if (counter.longValue > 0) {
            viewData.forEach {
                if (it is FormItem.Range2) {
                    when (it.type) {
                        // Resets to the full span of the item, for example an item with min 0 and
                        // max 100 gives i_2(0, 100).
                        RangeType.PRICE -> priceRange.value = i_2(it.min, it.max)
                        RangeType.YEAR -> yearRange.value = i_2(it.min, it.max)
                        RangeType.RATE -> ratingRange.value = i_2(it.min, it.max)
                    }
                } else if (it is FormItem.CheckBoxGroup) {
                    when (it.type) {
                        // Only groups that appear in viewData are cleared; a list whose group is
                        // absent keeps its earlier selection.
                        GroupType.MAKER -> makers.value = emptyList()
                        GroupType.FUEL -> fuels.value = emptyList()
                        GroupType.OPTION -> options.value = emptyList()
                    }
                }
            }

            // The increment first rebuilt the checkboxes while the lists still held the old codes,
            // so this second change of key makes them rebuild again from the lists that are now
            // empty.
            counter.longValue = 0L
        }
    }

    // Apply sends its values in the order price, makers, fuels, year, rating, options, which
    // differs from the order of this function's parameters.
    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(StringResources.filterTitle),
                onBackClick = onFinish
            )
        },
        bottomBar = {
            CarListFilterBottomButtonView(
                // Keep the list clear of the bottom buttons.
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .onSizeChanged { bottomHeight.value = with(density) { it.height.toDp() } },
                onClickReset = {
                    counter.longValue = counter.longValue + 1
                },
                onClickApply = {
                    onClickApply.invoke(
                        priceRange.value,
                        makers.value,
                        fuels.value,
                        yearRange.value,
                        ratingRange.value,
                        options.value
                    )
                }
            )
        },
        content = {
            LazyColumnView(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = bottomHeight.value),
                state = rememberLazyListState(),
                items = viewData,
                onItem = { item, index ->
                    FilterListContent(
                        makers,
                        fuels,
                        options,
                        priceRange,
                        yearRange,
                        ratingRange,
                        counter
                    ).FilterListItem(this, item, index)
                }
            )
            Spacer(modifier = Modifier.height(12.dp))
        }
    )
}

/**
 * Draws one row of up to two checkboxes, each with a saved checked flag that mirrors whether its
 * code is in selected.
 */
@Composable
private fun FilterCheckBoxes(
    modifier: Modifier = Modifier,
    first: FormItem.CheckBoxGroup.CheckBox,
    second: FormItem.CheckBoxGroup.CheckBox? = null,
    selected: List<String>,
    onCheckedChange: (code: String, name: String) -> Unit,
    counter: Long
) {

    // Keyed on counter, so the saved flag is thrown away and read again from selected whenever a
    // reset changes the counter.
    val (isFirstChecked, setFirst) = rememberSaveable(counter) {
        mutableStateOf(selected.contains(first.code))
    }

    val (isSecondChecked, setSecond) = rememberSaveable(counter) {
        // With no second box the flag is false and never shown.
        mutableStateOf(second?.let { it1 -> selected.contains(it1.code) } ?: false)
    }

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // A click sets the local flag and then toggles the code in the shared list; the list
        // toggles whatever the new value is, so the two stay in step only while they start out
        // equal.
        Checkbox(
            modifier = Modifier.weight(1f),
            checked = isFirstChecked,
            enabled = !first.active,
            onCheckedChange = {
                setFirst(it)
                onCheckedChange(first.code, first.name)
            },
            label = first.name
        )

        if (second != null) {
            Checkbox(
                modifier = Modifier.weight(1f),
                checked = isSecondChecked,
                enabled = !second.active,
                onCheckedChange = {
                    setSecond(it)
                    onCheckedChange(second.code, second.name)
                },
                label = second.name
            )
        } else {
            // Takes the missing box's half of the row, so a lone box keeps the same width as the
            // boxes in full rows.
            Spacer(modifier = Modifier.weight(1f))
        }
    }


}

/**
 * Draws a titled checkbox group whose boxes are laid out two per row.
 */
@Composable
internal fun FilterCheckBoxView(
    modifier: Modifier = Modifier,
    label: String,
    counter: Long,
    selected: List<String>,
    group: FormItem.CheckBoxGroup,
    onCheckedChange: (code: String, name: String) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),

    ) {
        Text(
            text = label,
            color = AppTheme.colors.text,
            style = AppTheme.typography.title
        )

        Spacer(modifier = Modifier.height(20.dp))

        // For five boxes this gives [b1, b2], [b3, b4] and [b5], and the last row gets b5 with a
        // null second box from getOrNull(1).
        group.boxes.chunked(2).also { lists ->
            lists.forEach {
                FilterCheckBoxes(
                    first = it[0],
                    second = it.getOrNull(1),
                    selected = selected,
                    onCheckedChange = onCheckedChange,
                    counter = counter
                )

                // Adds space only between rows, so the column's own vertical padding sets the gap
                // below the last row.
                if (it != lists.last()) {
                    Spacer(modifier = Modifier.height(20.dp))
                }
            }
        }
    }
}
