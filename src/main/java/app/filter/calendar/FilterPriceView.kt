/*
 * Shows a price filter with a title, a text holding the currency symbol and both bounds formatted
 * to the given decimals, and a range slider to pick the bounds. minPrice and maxPrice are local
 * states seeded from the initial values. The slider callback updates both and then calls
 * onChangePrice at once with the same pair, so the text and the caller follow the slider during
 * dragging.
 */
package app.filter.calendar

import aq.AreaStringIds
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.util.formatDouble as formatDecimal
import app.typography.AppTheme
import ui.rangeslider.RangeSliderView

@Composable
fun FilterPriceView(
    modifier: Modifier = Modifier,
    symbol: String,
    decimals: Int,
    rangeEnd: Double,
    initialMinPrice: Double,
    initialMaxPrice: Double,
    onChangePrice: (Double, Double) -> Unit
) {
    // Each bound is keyed on its own initial value, so a new initialMinPrice resets only the
    // minimum and a new initialMaxPrice resets only the maximum.
    var minPrice by remember(initialMinPrice) { mutableDoubleStateOf(initialMinPrice) }
    var maxPrice by remember(initialMaxPrice) { mutableDoubleStateOf(initialMaxPrice) }
    
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(AreaStringIds.FILTER_PRICE_TITLE),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.accent,
                style = AppTheme.typography.label
            )
            Spacer(modifier = Modifier.width(20.dp))
            // Reads minPrice and maxPrice, so this text recomposes on every slider move; the
            // placement of each argument depends on the format resource.
            Text(
                text = stringResource(
                    AreaStringIds.FILTER_PRICE_FORMAT,
                    symbol,
                    maxPrice.formatDecimal(decimals),
                    minPrice.formatDecimal(decimals)
                ),
                color = AppTheme.colors.secondary,
                style = AppTheme.typography.body
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        // Only the upper limit rangeEnd is passed from here; no lower limit is given.
        RangeSliderView(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            maxValue = rangeEnd,
            currentMin = minPrice,
            currentMax = maxPrice,
            onChangePrice = { start, end ->
                minPrice = start
                maxPrice = end
                onChangePrice(start, end)
            }
        )
    }
}
