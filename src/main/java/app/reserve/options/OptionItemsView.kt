/*
 * Lists the reservation options in a column, showing each option's count from optionsMap and
 * passing the total of all counts to every row. A change from a row goes up through onChangeCount
 * with the option's id and price. When selectedIndex is set, the change is also written into a
 * local per-option list that every row receives.
 */
package app.reserve.options

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.accommodation.option.OptionItemViewData
import timeslot.TimeSlotViewData

@Composable
fun OptionItemsView(
    modifier: Modifier = Modifier,
    selectedIndex: Int? = null,
    optionItems: List<OptionItemViewData>,
    optionsMap: Map<String, Pair<*, Int>>,
    timeSlot: TimeSlotViewData?,
    showToastMessage: (id: Int) -> Unit,
    onChangeCount: (id: String?, price: Int, value: Int) -> Unit
) {

    // Sums the Int of every pair in the map, including entries whose id is not in optionItems;
    // counts 2 and 1 give 3.
    val totalCount = optionsMap.values.sumOf { it.second }

    // One zero per option, created again when the option list changes and kept across other recompositions.
    val optionsCount = remember(optionItems) { optionItems.map { 0 }.toMutableList() }

    Column(
        modifier = modifier.fillMaxWidth(),
    ) {

        // An option that is absent from optionsMap shows a count of 0.
        optionItems.forEachIndexed { index, item ->

            val value = optionsMap[item.id]?.second ?: 0

            reserve.optionitems.OptionItemView(
                selectedIndex = selectedIndex,
                optionItems = optionsCount,
                option = item,
                count = value,
                timeSlot = timeSlot,
                totalCount = totalCount,
                showToastMessage = showToastMessage,
                onChangeCount = { newCount ->
                    onChangeCount(item.id, item.price, newCount)
                    if (selectedIndex != null) {
                        // This is a plain list rather than snapshot state, so the write does not
                        // trigger recomposition by itself; rows see the new value on their next
                        // recomposition.
                        optionsCount[index] = newCount
                    }
                }
            )

            // Spacers go only between rows, so three options get two spacers.
            if (index < optionItems.size - 1) {
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}
