/*
 * Draws a round, shadowed button whose icon shows the current list layout, and on tap passes the
 * opposite layout to onChangeCardType. It holds no state of its own, so the icon changes only when
 * the caller stores the new layout and recomposes with it as cardType.
 */
package ui.components.filters

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.shapedClickable
import app.booking.model.ListLayout
import app.res2.DrawableResources

@Composable
fun CardTypeButton(
    modifier: Modifier = Modifier,
    cardType: ListLayout,
    backgroundColor: Color,
    iconTint: Color,
    onChangeCardType: (ListLayout) -> Unit
) {
    val btnShape = CircleShape
    // Padding comes after shapedClickable, so the 14dp inset lies inside the circular touch area
    // rather than around it.
    Box(
        modifier = modifier
            .shadow(5.dp, btnShape)
            .background(backgroundColor, btnShape)
            .shapedClickable(btnShape) { toggleCardType(onChangeCardType, cardType) }
            .padding(14.dp),
        contentAlignment = Alignment.Center
    ) {
        val icon = if (cardType == ListLayout.Grid) DrawableResources.gridLayoutButtonIcon else DrawableResources.wideLayoutButtonIcon
        Icon(painterResource(icon), null, tint = iconTint)
    }
}

private fun toggleCardType(onChangeCardType: (ListLayout) -> Unit, cardType: ListLayout) {
    // Grid yields Wide; every other value, Wide included, yields Grid.
    onChangeCardType(if (cardType == ListLayout.Grid) ListLayout.Wide else ListLayout.Grid)
}
