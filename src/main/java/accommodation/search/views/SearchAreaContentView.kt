/*
 * Draws one tappable area row: a fixed area icon followed by the title. The layout, padding and
 * click handling match the accommodation row, so both kinds of row line up when shown in the same
 * list.
 */
package accommodation.search.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.rippleClickable as clickableRipple
import app.res3.DrawableRes
import app.typography.AppTheme

@Composable
fun SearchAreaContentView(
    modifier: Modifier = Modifier,
    title: String,
    onClick: () -> Unit,
) {

    // The clickable is applied before the padding, so the padded edges are part of the tap target
    // and the ripple fills the full row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickableRipple(0.dp, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is always drawn, so the title always starts 6.dp after it.
        Icon(
            painter = painterResource(id = DrawableRes.iconArea),
            contentDescription = null,
            tint = AppTheme.colors.iconTint
        )
        // The title comes straight from the caller, and PopularAreasView passes the area's name.
        Text(
            text = title,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.itemText
        )
    }
}
