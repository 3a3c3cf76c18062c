/*
 * Shows the price filter: a title, the chosen range as text, a range slider and, only when count
 * is above one, that range divided by count. The slider's positions are held in saveable local
 * state, which starts from minValue and maxValue or, when those are null, from the limits. Each
 * drag updates that state and sends the new pair to onChangePrice. Both labels are rebuilt from
 * the state whenever either bound changes.
 */
package accommodation.filter.contents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.util.formatDecimal
import app.booking.util.withYenSign
import app.res3.StringRes
import app.typography.AppTheme
import ui.rangeslider.RangeSliderView

@Composable
fun FilterByPriceView(
  modifier: Modifier = Modifier,
  count: Long,
  minLimit: Double,
  maxLimit: Double,
  minValue: Double?,
  maxValue: Double?,
  onChangePrice: (min: Double, max: Double) -> Unit,
) {
  // Keyed on minLimit and minValue, so a new value from the caller replaces any dragged position.
  // For example, a null minValue with a minLimit of 1000 starts the thumb at 1000.
  val minState = rememberSaveable(minLimit, minValue) {
    mutableDoubleStateOf(
      minValue ?: minLimit
    )
  }
  val maxState = rememberSaveable(maxLimit, maxValue) {
    mutableDoubleStateOf(
      maxValue ?: maxLimit
    )
  }
  val rangeLabel = rememberSaveable(minState.doubleValue, maxState.doubleValue) {
    mutableStateOf(
      "${formatDecimal(minState.doubleValue).withYenSign()}~${
        formatDecimal(maxState.doubleValue).withYenSign()
      }"
    )
  }
  // For a min of 10000, a max of 30000 and a count of 2, the values formatted are 5000 and 15000.
  val perUnitLabel = rememberSaveable(minState.doubleValue, maxState.doubleValue, count) {
    mutableStateOf(
      "${formatDecimal(minState.doubleValue / count).withYenSign()}~${
        formatDecimal(maxState.doubleValue / count).withYenSign()
      }"
    )
  }
  Column(
    modifier = modifier.fillMaxWidth(),
  ) {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 13.dp, vertical = 20.dp),
      verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
      Text(
        text = stringResource(StringRes.filterPriceTitle),
        color = AppTheme.colors.textSecondary,
        style = AppTheme.typography.label,
      )
      Column(
        modifier = Modifier
          .fillMaxWidth()
          .padding(horizontal = 20.dp),
      ) {
        Text(
          text = rangeLabel.value,
          color = AppTheme.colors.textPrimary,
          style = AppTheme.typography.value,
        )
        Spacer(Modifier.height(10.dp))
        RangeSliderView(
          minLimit = minLimit,
          maxLimit = maxLimit,
          minValue = minState.doubleValue,
          maxValue = maxState.doubleValue,
          onValueChange = { min, max ->
            minState.doubleValue = min
            maxState.doubleValue = max
            onChangePrice(min, max)
          }
        )
        // With a count of one, the per-unit range would be the same as the main range, so it is
        // not shown.
        if (count > 1) {
          Spacer(Modifier.height(20.dp))
          Text(
            text = stringResource(
              StringRes.filterPricePerCount,
              perUnitLabel.value
            ),
            color = AppTheme.colors.textTertiary,
            style = AppTheme.typography.value
          )
        }
      }
    }
  }
}
