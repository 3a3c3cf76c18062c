/*
 * Renders one option as a row with its title and price on the left and a minus/count/plus stepper
 * on the right, plus a remaining-stock caption under the stepper when the option has a stock
 * value. The count lives in saveable local state seeded from initialCount. Each button tap
 * rewrites it, and an effect keyed on the count passes the new value to onChangeCount. Plus taps
 * are refused when maxPax is zero (with a toast) or when either stock index check matches.
 * Otherwise the count is clamped into the minPax..maxPax range.
 */
package reserve.optionitems

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.accommodation.option.OptionItemViewData
import app.res.DrawableIds
import app.res.StringIds
import app.typography.AppTheme
import app.ui.edgetoedge.LaunchedEffectOnce
import app.ui.edgetoedge.roundedRippleClickable
import timeslot.TimeSlotViewData

@Composable
fun OptionItemView(
    modifier: Modifier = Modifier,
    selectedStockQuantity: Int? = null,
    currentStockQuantityList: List<Int>,
    optionItem: OptionItemViewData,
    initialCount: Int,
    timeSlot: TimeSlotViewData?,
    timeSlotIndex: Int,
    showToastMessage: (String) -> Unit,
    onChangeCount: (Int) -> Unit,
) {
    val context = LocalContext.current
    // Keying rememberSaveable on initialCount drops the local count and restarts from the new
    // value whenever the caller passes a different initialCount. Otherwise the count survives
    // recomposition and saved-state restoration.
    var count by rememberSaveable(initialCount) { mutableIntStateOf(initialCount) }

    // Report every count change to the caller
    LaunchedEffectOnce(count) {
        onChangeCount(count)
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.surface, shape = RoundedCornerShape(20.dp))
            .padding(20.dp)
    ) {
        // weight(1f) gives this text column all the width the stepper leaves, so a long title
        // wraps instead of pushing the stepper out of the row.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = optionItem.title,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body,
            )

            Spacer(Modifier.height(6.dp))
            
            Text(
                text = optionItem.priceText,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body,
            )
        }

        Spacer(Modifier.width(14.dp))

        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Example for the minus rule with minPax 3: a count of 3 becomes 2, which is below
                // 3, so it drops to 0. A count of 0 becomes -1, which is also below 3, so it stays
                // 0.
                Image(
                    painter = painterResource(id = DrawableIds.ic_minus),
                    contentDescription = null,
                    modifier = Modifier
                        .background(
                            AppTheme.colors.surfaceVariant,
                            shape = RoundedCornerShape(6.dp)
                        )
                        .roundedRippleClickable(
                            radius = 6.dp,
                            bounded = false,
                            onClick = {
                                // Going below the minimum resets the count to zero
                                count = when {
                                    (count - 1) < optionItem.minPax -> 0
                                    else -> count - 1
                                }
                            },
                        )
                        .padding(6.dp),
                )
                Spacer(Modifier.width(2.dp))
                // The 50dp minimum width keeps the buttons in place while the number is short
                // enough to fit, so they do not shift as the digits change.
                Text(
                    text = count.toString(),
                    color = AppTheme.colors.onSurfaceVariant,
                    style = AppTheme.typography.title,
                    modifier = Modifier.defaultMinSize(minWidth = 50.dp),
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.width(2.dp))
                Image(
                    painter = painterResource(id = DrawableIds.ic_plus),
                    contentDescription = null,
                    modifier = Modifier
                        .background(
                            AppTheme.colors.surfaceVariant,
                            shape = RoundedCornerShape(6.dp)
                        )
                        .roundedRippleClickable(
                            radius = 6.dp,
                            bounded = false,
                            onClick = {
                                if (optionItem.maxPax == 0) {
                                    // With a maxPax of zero no unit can be added, so the tap shows
                                    // the unavailable message and leaves the count unchanged.
                                    context.getString(StringIds.option_unavailable).let { message -> showToastMessage(message) }
                                    return@roundedRippleClickable
                                }
                                if (timeSlot?.stockQuantity != null && timeSlotIndex == timeSlot.stockQuantity) {
                                    // The tap is ignored, with no message, when timeSlotIndex
                                    // equals the slot's stockQuantity. When the slot is null or
                                    // has no stock value, this check is skipped.
                                    return@roundedRippleClickable
                                }
                                if (selectedStockQuantity != null && currentStockQuantityList.lastIndex == selectedStockQuantity) {
                                    // The tap is ignored when selectedStockQuantity equals the
                                    // last index of currentStockQuantityList. For example, a
                                    // five-entry list has lastIndex 4, so a selection of 4 blocks
                                    // the tap.
                                    return@roundedRippleClickable
                                }
                                // Step up to at least the minimum, then cap at the maximum
                                var nextCount = count + 1
                                if (nextCount < optionItem.minPax) {
                                    // Example with minPax 2 and maxPax 5: a count of 0 steps to 1
                                    // and is raised to 2, and a count of 5 steps to 6 and is
                                    // capped back at 5. If minPax exceeds maxPax, the cap is
                                    // applied last, so the count becomes maxPax.
                                    nextCount = optionItem.minPax
                                }
                                count = if (nextCount > optionItem.maxPax) optionItem.maxPax else nextCount
                            },
                        )
                        .padding(6.dp),
                )
            }

            // The caption appears only when the option carries a stock quantity. That value is
            // converted with toInt() before it is formatted into the remaining-quantity string.
            optionItem.stockQuantity?.let { stock ->
                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(StringIds.remaining_quantity, stock.toInt()),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.caption,
                )
            }
        }
    }
}
