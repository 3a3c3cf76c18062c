/*
 * Builds the option step's reservation from state split between the caller and this composable.
 * Item counts come in through optionsMap and go out through onOptionsMapChange and
 * onOptionsMapClear, while the chosen time slot and the free input are kept here. Each
 * recomposition derives the counted items, their total, a ReserveParameter and the first missing
 * step, and a LaunchedEffect sends those to the caller. OptionItemCounter and CounterButton only
 * draw the counters. Every limit on counts is applied in the callbacks
 * CombinationReserveDetailContent passes to them.
 */
package content

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.accommodation.option.OptionItemViewData
import app.booking.util.formatCurrencyWithSymbol
import app.reserve2.ReserveDetailRequiredValue
import app.reserve2.ReserveDetailViewData
import app.reserve2.ReserveParameter
import app.typography.AppTheme
import kr.co.belrato.waug.R
import settings2.LocaleHelper
import timeslot.TimeSlotViewData

/**
 * The option step of a combination reservation: the chosen option and date, its time slots, a
 * counter per option item and, when the goods asks for one, a free input. Counts live in the
 * caller's optionsMap (item id to price and count). After every change the current reservation,
 * its formatted total, whether it can be submitted, the message for what is missing and the
 * input to scroll to and focus are reported through onReserveDetailChange.
 */
@Composable
fun CombinationReserveDetailContent(
    modifier: Modifier = Modifier,
    goodsId: Long,
    viewData: ReserveDetailViewData,
    requiredValue: ReserveDetailRequiredValue,
    optionsMap: Map<Long, Pair<Double, Int>>,
    onOptionsMapChange: (optionItemId: Long, price: Double, count: Int) -> Unit,
    onOptionsMapClear: () -> Unit,
    showToast: (String) -> Unit,
    onReserveDetailChange: (
        reserveParameter: ReserveParameter,
        totalOptionPrice: String,
        isSubmitting: Boolean,
        selectedOptionText: String?,
        requiredValue: BringIntoViewRequester?,
        plan: FocusRequester?,
    ) -> Unit,
) {
    val context = LocalContext.current
    // The view data holds its lists untyped; only the expected element types are read.
    val timeSlots = viewData.timeslots.filterIsInstance<TimeSlotViewData>()
    val optionItems = viewData.optionItems.filterIsInstance<OptionItemViewData>()

    // Saved across configuration changes and reset when requiredValue changes, so a new option or
    // date starts with no slot and no input. The caller's optionsMap is not touched by this key.
    var selectedTimeSlotId by rememberSaveable(requiredValue) { mutableStateOf<Long?>(null) }
    var inputValue by rememberSaveable(requiredValue) { mutableStateOf("") }

    // The requesters are remembered so the same instances are attached below and handed to the
    // caller, which uses the reported one to scroll or focus.
    val timeSlotRequester = remember { BringIntoViewRequester() }
    val optionRequester = remember { BringIntoViewRequester() }
    val inputRequester = remember { BringIntoViewRequester() }
    val inputFocusRequester = remember { FocusRequester() }

    // Null when no slot is picked or the picked id is not in the current list.
    val selectedTimeSlot = timeSlots.firstOrNull { it.id == selectedTimeSlotId }
    // An empty label means the goods asks for no input: no field is drawn and nothing is required.
    val needsInput = viewData.inputValueLabel.isNotEmpty()

    // Only items of this option with a count count; stale entries of other options are ignored.
    val countedItems = optionItems.mapNotNull { item ->
        val count = optionsMap[item.id]?.second ?: 0
        // E.g. optionsMap {7 to (10.0, 2), 9 to (5.0, 1)} with items 7 and 8 gives [(item 7, 2)].
        // Item 8 has no entry, and 9 is not an item of this option.
        if (count > 0) item to count else null
    }
    // The price comes from the item's view data, not the price stored in the map; e.g. 2 × 15.0
    // plus 1 × 8.0 gives 38.0.
    val totalPrice = countedItems.sumOf { (item, count) -> item.price * count }
    // Formatted with the locale's currency code and the goods' symbol.
    val totalPriceText =
        totalPrice.formatCurrencyWithSymbol(LocaleHelper.getCurrencyCode(context), viewData.symbol)

    // Rebuilt on every recomposition. The input is sent only when it is asked for and not blank.
    // Without a chosen slot, each line carries timeslot id 0 and an empty description.
    val reserveParameter = ReserveParameter(
        goodsId = goodsId,
        useDate = requiredValue.selectedData,
        additionalInput = inputValue.takeIf { needsInput && it.isNotBlank() },
        returnDate = null,
        airport = null,
        optionName = viewData.optionName,
        optionItems = countedItems.map { (item, count) ->
            ReserveParameter.OrderOptions(
                goodsOptionId = requiredValue.optionId,
                goodsOptionItemId = item.id,
                goodsOptionItemName = item.title,
                goodsOptionItemPrice = item.price,
                quantity = count,
                goodsOptionTimeslotId = selectedTimeSlot?.id ?: 0L,
                goodsOptionTimeslotDescription = selectedTimeSlot?.timeslot ?: "",
            )
        },
    )

    // The first missing step decides the message and where the page scrolls: time slot, then
    // option items, then the input.
    val missing: Triple<String, BringIntoViewRequester, FocusRequester?>? = when {
        // E.g. slots exist but none is picked and no item is counted: the time slot message wins,
        // with no focus target.
        timeSlots.isNotEmpty() && selectedTimeSlot == null ->
            Triple(context.getString(R.string.combination_select_timeslot), timeSlotRequester, null)
        countedItems.isEmpty() ->
            Triple(context.getString(R.string.combination_select_option), optionRequester, null)
        // Only the input gets a FocusRequester, so the caller can also move focus into the field.
        needsInput && inputValue.isBlank() ->
            Triple(context.getString(R.string.combination_input_required), inputRequester, inputFocusRequester)
        else -> null
    }

    // Runs once composed and again when one of the keys changes. The message stands in for the
    // whole Triple, whose requesters follow from which step is missing.
    LaunchedEffect(reserveParameter, totalPriceText, missing?.first) {
        // The third argument is true only when no step is missing.
        onReserveDetailChange(
            reserveParameter,
            totalPriceText,
            missing == null,
            missing?.first,
            missing?.second,
            missing?.third,
        )
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(text = viewData.activityName, color = AppTheme.colors.textPrimary, style = AppTheme.typography.title)
            Text(text = viewData.selectedData, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body)
            if (viewData.optionName.isNotEmpty()) {
                Text(text = viewData.optionName, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body)
            }
        }

        // The slot list, its divider and its scroll target exist only when the goods has time
        // slots.
        if (timeSlots.isNotEmpty()) {
            HorizontalDivider(color = AppTheme.colors.divider)
            Column(
                modifier = Modifier.bringIntoViewRequester(timeSlotRequester),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                timeSlots.forEach { slot ->
                    val isSelected = slot.id == selectedTimeSlotId
                    // A stock of exactly zero marks the slot sold out: it cannot be tapped and is
                    // drawn disabled.
                    val isSoldOut = slot.stockQuantity == 0
                    Text(
                        text = slot.timeslot,
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(
                                width = 1.dp,
                                color = if (isSelected) AppTheme.colors.primary else AppTheme.colors.border,
                                shape = RoundedCornerShape(8.dp),
                            )
                            .clickable(enabled = !isSoldOut) {
                                // Stock is counted per time slot, so counts chosen for another
                                // slot are dropped when the slot changes.
                                if (!isSelected) {
                                    // Counts are cleared only when moving from one slot to
                                    // another; the first pick keeps counts already chosen.
                                    if (selectedTimeSlotId != null) onOptionsMapClear()
                                    selectedTimeSlotId = slot.id
                                }
                            }
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        color = when {
                            // Sold out is checked first, so its colour wins over the selected
                            // colour.
                            isSoldOut -> AppTheme.colors.textDisabled
                            isSelected -> AppTheme.colors.primary
                            else -> AppTheme.colors.textPrimary
                        },
                        style = AppTheme.typography.body,
                    )
                }
            }
        }

        // The option items are always shown, whether or not the goods has slots.
        HorizontalDivider(color = AppTheme.colors.divider)
        Column(
            modifier = Modifier.bringIntoViewRequester(optionRequester),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            optionItems.forEach { item ->
                val count = optionsMap[item.id]?.second ?: 0
                // The limit is the smallest of the item's maximum and the stocks of the item and
                // of the chosen time slot; a null stock means no stock limit.
                val limit = listOfNotNull(item.maxPax, item.stockQuantity, selectedTimeSlot?.stockQuantity).min()
                // E.g. maxPax 5, item stock 3 and no slot chosen give a limit of 3. Minus with
                // minPax 2 goes from 3 to 2, and from 2 straight to 0. Plus from 0 jumps to max(1,
                // 2) = 2, capped at the limit. At the limit, plus only shows a toast and the count
                // stays.
                OptionItemCounter(
                    item = item,
                    count = count,
                    onMinus = {
                        // Going below the minimum drops the item to zero.
                        val next = if (count - 1 < item.minPax) 0 else count - 1
                        onOptionsMapChange(item.id, item.price, next)
                    },
                    onPlus = {
                        if (count >= limit) {
                            showToast(context.getString(R.string.combination_max_count_reached))
                        } else {
                            // Also capped here because the jump to the minimum can pass the limit,
                            // e.g. minPax 4 with a limit of 3 sets 3.
                            onOptionsMapChange(item.id, item.price, maxOf(count + 1, item.minPax).coerceAtMost(limit))
                        }
                    },
                )
            }
        }

        // Shown under the same condition that makes the input required.
        if (needsInput) {
            HorizontalDivider(color = AppTheme.colors.divider)
            // The field carries both the scroll and focus requesters that are reported when it is
            // the missing step.
            OutlinedTextField(
                value = inputValue,
                onValueChange = { inputValue = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .bringIntoViewRequester(inputRequester)
                    .focusRequester(inputFocusRequester),
                label = { Text(text = viewData.inputValueLabel) },
                singleLine = true,
            )
        }
    }
}

/**
 * One option item: its name and price text on the left, a minus/count/plus counter on the right.
 */
@Composable
private fun OptionItemCounter(
    item: OptionItemViewData,
    count: Int,
    onMinus: () -> Unit,
    onPlus: () -> Unit,
) {
    // The whole row sits on a 20 dp rounded surface; the weighted text column pushes the counter
    // to the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.surface, shape = RoundedCornerShape(20.dp))
            .padding(20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(text = item.title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.body)
            Text(text = item.priceText, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body)
        }
        Spacer(Modifier.width(14.dp))
        // Minus is disabled at zero. Plus is always enabled because its limits are applied in
        // onPlus, which can answer with a toast.
        CounterButton(text = "-", enabled = count > 0, onClick = onMinus)
        // A 50 dp minimum width keeps the buttons from shifting as the count gains digits.
        Text(
            text = count.toString(),
            modifier = Modifier.defaultMinSize(minWidth = 50.dp),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
            textAlign = TextAlign.Center,
        )
        CounterButton(text = "+", enabled = true, onClick = onPlus)
    }
}

@Composable
private fun CounterButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    // A text glyph drawn as a button. The 32 dp minimum width keeps a one-character label from
    // making a narrow target, and a disabled button is greyed and ignores taps.
    Text(
        text = text,
        modifier = Modifier
            .background(AppTheme.colors.surfaceVariant, shape = RoundedCornerShape(6.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .defaultMinSize(minWidth = 32.dp)
            .padding(6.dp),
        color = if (enabled) AppTheme.colors.textPrimary else AppTheme.colors.textDisabled,
        style = AppTheme.typography.title,
        textAlign = TextAlign.Center,
    )
}
