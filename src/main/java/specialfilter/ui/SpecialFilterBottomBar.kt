package specialfilter.ui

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
import app.typography.AppTheme
import app.ui.collapse.BottomButtonScaffold
import button.BoxButtonView
import button.ButtonSize
import kr.co.belrato.waug.R

/**
 * The special filter's bottom bar: a reset button ([onReset], clears every selection) beside an
 * apply button ([onAdapt], hands the selection on). The bar reports its measured height through
 * [onHeightChanged], so the list above can keep its last rows clear of it.
 */
@Composable
fun SpecialFilterView(
    modifier: Modifier = Modifier,
    onHeightChanged: (Dp) -> Unit,
    onReset: () -> Unit,
    onAdapt: () -> Unit,
) {
    // Read during composition: the size callback runs outside it.
    val density = LocalDensity.current
    BottomButtonScaffold(
        modifier = modifier,
        onPlaceholder = { height: Int ->
            with(density) { onHeightChanged(height.toDp()) }
        },
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BoxButtonView(
                modifier = Modifier.weight(1f),
                buttonSize = ButtonSize.Large,
                isBorder = true,
                text = stringResource(R.string.filter_reset),
                backgroundColor = AppTheme.colors.background,
                borderColor = AppTheme.colors.border,
                labelColor = AppTheme.colors.textPrimary,
                onClick = onReset,
            )
            BoxButtonView(
                modifier = Modifier.weight(2f),
                buttonSize = ButtonSize.Large,
                isBorder = true,
                text = stringResource(R.string.filter_apply),
                backgroundColor = AppTheme.colors.textPrimary,
                borderColor = AppTheme.colors.textPrimary,
                labelColor = AppTheme.colors.background,
                onClick = onAdapt,
            )
        }
    }
}
