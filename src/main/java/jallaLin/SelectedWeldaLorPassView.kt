/*
 * Wraps a rail pass reservation in an expandable scaffold. The shared header lambda from
 * WeldaLorPassSingletons draws the title row, and the body shows a divider above a padded
 * WeldaLorPassCard.
 */
package jallaLin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.ExpendableScaffold
import app.reserve.model.ReservationItem.WeldaLorPass
import reserveinfo.weldalor.WeldaLorPassCard
import app.typography.AppTheme

/**
 * Expandable rail pass card. isExpanded defaults to false, and the guide callback goes straight to
 * WeldaLorPassCard.
 */
@Composable
fun SelectedWeldaLorPassView(
    modifier: Modifier = Modifier,
    reserveInfo: WeldaLorPass,
    isExpanded: Boolean = false,
    onClickSwitzerlandCardGuide: () -> Unit,
) {
    // The caller's modifier comes first, so any padding it carries stays outside the background
    // color; the starting state comes only from isExpanded.
    ExpendableScaffold(
        modifier = modifier.background(AppTheme.colors.background),
        initiallyExpanded = isExpanded,
        header = WeldaLorPassSingletons.scaffoldLambda
    ) {
        Divider(color = AppTheme.semanticColors.border.divider)

        // Gets a fresh Modifier, so the caller's modifier never reaches the card itself.
        WeldaLorPassCard(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 30.dp),
            weldaLorPass = reserveInfo,
            onExpand = onClickSwitzerlandCardGuide,
        )
    }
}
