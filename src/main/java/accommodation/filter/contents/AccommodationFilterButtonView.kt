/*
 * Lays out a full-width bottom bar with the reset and apply buttons side by side. Each button
 * takes half of the row's width, with a 10 dp gap between them. The scaffold reports its own
 * height in pixels, and that value is converted to Dp with the current density before it reaches
 * onHeightChange. Each button's enabled flag and click handler are passed straight through from
 * the parameters.
 */
package accommodation.filter.contents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.res3.StringRes
import app.ui.button.ActionButton
import app.ui.button.ActionButton2
import button.ButtonSize
import app.ui.collapse.BottomButtonScaffold

@Composable
fun AccommodationFilterButtonView(
  modifier: Modifier = Modifier,
  resetEnabled: Boolean,
  adaptEnabled: Boolean,
  onHeightChange: (Dp) -> Unit,
  onClickReset: () -> Unit,
  onClickAdapt: () -> Unit,
) {
  // Density is read here, during composition, because the height lambda below is not composable
  // and cannot read a CompositionLocal itself.
  val density = LocalDensity.current
  BottomButtonScaffold(
    modifier = modifier,
    onHeightChange = { heightPx ->
      onHeightChange(with(density) { heightPx.toDp() })
    },
  ) {
    Row(
      modifier = Modifier
        .fillMaxWidth(),
      horizontalArrangement = Arrangement.spacedBy(10.dp),
      verticalAlignment = Alignment.Top,
    ) {
      ActionButton(
        modifier = Modifier.weight(1f),
        enabled = resetEnabled,
        text = stringResource(StringRes.filterReset),
        size = ButtonSize.Large,
        onClick = onClickReset,
      )
      ActionButton2(
        modifier = Modifier.weight(1f),
        enabled = adaptEnabled,
        text = stringResource(StringRes.filterAdapt),
        size = ButtonSize.Large,
        onClick = onClickAdapt,
      )
    }
  }
}
