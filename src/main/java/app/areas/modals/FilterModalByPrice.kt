/*
 * Shows a price-filter bottom sheet and passes the chosen range back only when the user confirms.
 * The public composable renders nothing while hidden. When visible, it creates one scroll state
 * and shares it between the sheet and the inner scrolling column. The private view keeps a local
 * pair of prices that the price control edits. Those prices reach onChangePrice only through the
 * adapt button, which then dismisses the sheet.
 */
package app.areas.modals

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.filter.calendar.FilterPriceView
import app.ui.components.ModalBottomView
import aq.AreaStringIds
import app.typography.AppTheme

@Composable
fun FilterModalByPrice(
    modifier: Modifier = Modifier,
    visible: Boolean,
    symbol: String,
    index: Int,
    minValue: Double,
    maxValue: Double,
    currentValue: Double,
    onChangePrice: (min: Double, max: Double) -> Unit,
    onDismiss: () -> Unit,
) {
    // Returning early removes the sheet from composition, so every remembered value below is
    // dropped and built fresh each time the sheet reopens.
    if (!visible) return

    // One ScrollState goes both to ModalBottomView and to the inner Column's verticalScroll, so
    // both read the same scroll position.
    val sheetState = rememberScrollState()
    ModalBottomView(
        modifier = modifier,
        sheetState = sheetState,
        title = stringResource(AreaStringIds.filterPriceTitle),
        onDismiss = onDismiss,
        content = { onDismissRequest ->
            FilterModalByPriceView(
                sheetState = sheetState,
                symbol = symbol,
                index = index,
                minValue = minValue,
                maxValue = maxValue,
                currentValue = currentValue,
                onChangePrice = onChangePrice,
                onDismiss = onDismissRequest,
            )
        }
    )
}

// ======= Main view =======
@Composable
private fun FilterModalByPriceView(
    modifier: Modifier = Modifier,
    sheetState: ScrollState,
    symbol: String,
    index: Int,
    minValue: Double,
    maxValue: Double,
    currentValue: Double,
    onChangePrice: (min: Double, max: Double) -> Unit,
    onDismiss: () -> Unit,
) {
    // Each value is remembered with its source parameter as the key, so a new value from the
    // caller replaces any unsaved local edit, while recompositions alone keep it.
    var minPrice by remember(maxValue) { mutableDoubleStateOf(maxValue) }
    var maxPrice by remember(currentValue) { mutableDoubleStateOf(currentValue) }

    Column(
        modifier = modifier.verticalScroll(sheetState).fillMaxWidth().padding(horizontal = 16.dp)
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            HorizontalDivider(color = AppTheme.semanticColors.border.divider)

            // Price changes only update the local pair here, and nothing reaches the caller until
            // adapt is pressed.
            FilterPriceView(
                symbol = symbol,
                decimals = index,
                rangeEnd = minValue,
                initialMinPrice = minPrice,
                initialMaxPrice = maxPrice,
                onChangePrice = { min, max ->
                    minPrice = min
                    maxPrice = max
                }
            )
        }

        // Adapt reports the pair before dismissing, so the caller has the new range when the sheet
        // closes, whereas reset never calls onChangePrice.
        AreaModalButtons(
            onClickReset = {
                // Reset restores the first value and clears the second one
                minPrice = minValue
                maxPrice = 0.0
            },
            onClickAdapt = {
                onChangePrice(minPrice, maxPrice); onDismiss()
            }
        )
    }
}
