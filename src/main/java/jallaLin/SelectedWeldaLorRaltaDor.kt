/*
 * Wraps a point-to-point reservation in an expandable scaffold whose header row comes from
 * WeldaLorPtpSingletons, with a divider and a padded WeldaLorPTPCard as its body. The layout
 * matches SelectedWeldaLorPassView, but this view passes two callbacks instead of one.
 */
package jallaLin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.ExpendableScaffold
import app.reserve.model.ReservationItem.WeldaLorPtp
import reserveinfo.weldalor.WeldaLorPTPCard
import app.typography.AppTheme

/**
 * Expandable point-to-point reservation card. isExpanded defaults to false, and both callbacks go
 * unchanged to WeldaLorPTPCard, which is marked as an on-app ticket.
 */
@Composable
fun SelectedWeldaLorRaltaDor(
    modifier: Modifier = Modifier,
    reserveInfo: WeldaLorPtp,
    isExpanded: Boolean = false,
    onClickWeldaLorPTPTicketInfo: (productName: String, unitPrice: Long, formattedPrice: String) -> Unit,
    onClickWeldaLorPTPService: (productName: String, items: List<String>) -> Unit,
) {
    // The background follows the caller's modifier, so any outer padding from the caller is left
    // uncolored.
    ExpendableScaffold(
        modifier = modifier.background(AppTheme.colors.background),
        initiallyExpanded = isExpanded,
        header = WeldaLorPtpSingletons.scaffoldLambda
    ) {
        Divider(color = AppTheme.semanticColors.border.divider)

        // collapsed is always false here, and the service callback is passed under the parameter
        // segmentsContent.
        WeldaLorPTPCard(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 30.dp),
            weldaLorPTP = reserveInfo,
            collapsed = false,
            onItemClick = onClickWeldaLorPTPTicketInfo,
            segmentsContent = onClickWeldaLorPTPService,
        )
    }
}
