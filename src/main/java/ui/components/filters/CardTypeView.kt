/*
 * Shows an image for the current list layout and, on tap, asks the caller through onChangeCardType
 * to switch to the other layout. Like CardTypeButton it holds no state, so the image follows
 * whatever cardType the caller passes back.
 */
package ui.components.filters

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.shapedClickable
import app.booking.model.ListLayout
import app.res2.DrawableResources

@Composable
fun CardTypeView(
    modifier: Modifier = Modifier,
    cardType: ListLayout,
    onChangeCardType: (ListLayout) -> Unit
) {
    val btnShape = RoundedCornerShape(10)
    // Only Wide gets the wide view icon; any other layout falls back to the grid icon.
    val viewIcon = if (cardType == ListLayout.Wide) DrawableResources.wideLayoutViewIcon else DrawableResources.gridLayoutViewIcon
    Image(
        painter = painterResource(viewIcon),
        contentDescription = null,
        modifier = modifier
            .shapedClickable(btnShape, bounded = false) { toggleCardType(onChangeCardType, cardType) }
            .padding(6.dp)
    )
}

private fun toggleCardType(onChangeCardType: (ListLayout) -> Unit, cardType: ListLayout) {
    // Mirrors the icon check: Wide yields Grid, and every other value yields Wide.
    onChangeCardType(if (cardType == ListLayout.Wide) ListLayout.Grid else ListLayout.Wide)
}
