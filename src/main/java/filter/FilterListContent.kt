/*
 * Renders one row of the filter list for each form item and writes the user's choices back into
 * state objects that the caller owns. A checkbox group shows its boxes as checked when their codes
 * are in the matching makers, fuels or options list, and each click toggles that code in the same
 * list. A range item reads its current bounds from the matching i_2 state and replaces that state
 * whenever the range view reports a change. Because every value lives in shared MutableState, a
 * write here recomposes the whole page that reads the same objects, including its apply and reset
 * logic.
 */
package filter

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.carlist.CarListFilterCell
import ef.i_2
import form.items.FormItem
import form.items.FormItem.GroupType
import form.items.FormItem.RangeType
import rangefilter.FilterRangeView
import rangefilter.RangeFilterType
import theme.AppTheme

/**
 * Keeps no state of its own: each field is a reference to state created by the page, so a new
 * instance per item still reads and writes the same selections.
 */
class FilterListContent(
    private val makers: MutableState<List<CarListFilterCell>>,
    private val fuels: MutableState<List<CarListFilterCell>>,
    private val options: MutableState<List<CarListFilterCell>>,
    private val priceRange: MutableState<i_2>,
    private val yearRange: MutableState<i_2>,
    private val ratingRange: MutableState<i_2>,
    private val counter: MutableLongState
) {

    companion object {
        /**
         * Routes a checkbox click to the list named by the group's type, so callers can pass all
         * three lists and need not pick one themselves.
         */
        private fun applyOptionSelection(
            item: FormItem,
            makers: MutableState<List<CarListFilterCell>>,
            fuels: MutableState<List<CarListFilterCell>>,
            options: MutableState<List<CarListFilterCell>>,
            code: String,
            name: String
        ) {
            // Adds the code if no entry has it and otherwise drops every entry with that code, for
            // example [a] with code "a" gives [] and [a] with code "b" gives [a, b].
            fun toggle(current: List<CarListFilterCell>, type: CarListFilterCell.Type): List<CarListFilterCell> {
                return if (current.any { it.code == code }) {
                    current.filter { it.code != code }
                } else {
                    current + CarListFilterCell(type = type, code = code, name = name)
                }
            }

            // The cast throws unless the item is a CheckBoxGroup, so only the checkbox branch of
            // FilterListItem may call this.
            when ((item as FormItem.CheckBoxGroup).type) {
                GroupType.MAKER -> makers.value = toggle(makers.value, CarListFilterCell.Type.MAKER)
                GroupType.FUEL -> fuels.value = toggle(fuels.value, CarListFilterCell.Type.FUEL)
                GroupType.OPTION -> options.value = toggle(options.value, CarListFilterCell.Type.OPTION)
            }
        }

        /**
         * Stores a reported range in the state that matches the item's range type; as with the
         * option helper, the cast means only Range2 items may be passed.
         */
        private fun applyRangeSelection(
            item: FormItem,
            priceRange: MutableState<i_2>,
            yearRange: MutableState<i_2>,
            ratingRange: MutableState<i_2>,
            min: Int,
            max: Int
        ) {
            // Each branch builds a fresh i_2 from max first and min second and assigns it, so
            // readers of the state see a new value rather than a changed one.
            when ((item as FormItem.Range2).type) {
                RangeType.PRICE -> priceRange.value = i_2(max, min)
                RangeType.YEAR -> yearRange.value = i_2(max, min)
                RangeType.RATE -> ratingRange.value = i_2(max, min)
            }
        }
    }

    /**
     * Picks the view for one form item; divider items get a plain line and every other case reads
     * and writes the shared state held by this instance.
     */
    @Composable
    fun FilterListItem(
        scope: LazyItemScope,
        item: FormItem,
        index: Int
    ) {
        when (item) {
            is FormItem.CheckBoxGroup -> {
                // Rebuilt on every recomposition from the current list, so after a toggle or a
                // reset the group gets the codes that are selected at that moment.
                val selected = arrayListOf<String>()
                when (item.type) {
                    GroupType.MAKER -> {
                        makers.value.forEach { selected.add(it.code) }
                    }

                    GroupType.FUEL -> {
                        fuels.value.forEach { selected.add(it.code) }
                    }

                    GroupType.OPTION -> {
                        options.value.forEach { selected.add(it.code) }
                    }
                }

                FilterCheckBoxView(
                    label = item.title,
                    group = item,
                    selected = selected,
                    counter = counter.longValue,
                    onCheckedChange = { code, name ->
                        when (item.type) {
                            // All three branches make the same call, because applyOptionSelection
                            // chooses the target list from item.type itself.
                            GroupType.MAKER -> applyOptionSelection(item, makers, fuels, options, code, name)
                            GroupType.FUEL -> applyOptionSelection(item, makers, fuels, options, code, name)
                            GroupType.OPTION -> applyOptionSelection(item, makers, fuels, options, code, name)
                        }
                    }
                )
            }

            is FormItem.Range2 -> {
                // The counter is passed on so that the range view can respond when the page's
                // reset raises it.
                FilterRangeView(
                    counter = counter.longValue,
                    type = when (item.type) {
                        RangeType.PRICE -> RangeFilterType.Price
                        RangeType.YEAR -> RangeFilterType.Year
                        RangeType.RATE -> RangeFilterType.Rating
                    },
                    max = (item.max),
                    min = (item.min),
                    currentMax = when (item.type) {
                        // The current upper bound comes from j() on the matching state, and the
                        // lower bound comes from h() below.
                        RangeType.PRICE -> priceRange.value.j()
                        RangeType.YEAR -> yearRange.value.j()
                        RangeType.RATE -> ratingRange.value.j()
                    },
                    currentMin = when (item.type) {
                        RangeType.PRICE -> priceRange.value.h()
                        RangeType.YEAR -> yearRange.value.h()
                        RangeType.RATE -> ratingRange.value.h()
                    },
                    onRangeChange = { start, endInclusive ->
                        applyRangeSelection(
                            item = item,
                            priceRange = priceRange,
                            yearRange = yearRange,
                            ratingRange = ratingRange,
                            min = start,
                            max = endInclusive
                        )
                    }
                )
            }

            is FormItem.HorizontalDivider -> {
                // Indented 16dp on each side to match the horizontal padding of the checkbox
                // groups.
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = AppTheme.palette.gray.line
                )
            }
        }
    }

}
