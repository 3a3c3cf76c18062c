/*
 * Shows a tappable row with an icon, a label carrying the popular-areas count and a trailing icon.
 * The row itself takes the tap and calls onClickAreaViewAll, so the icons and text need no
 * handlers of their own.
 */
package home.views.header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import resources.IconResources
import app.typography.AppTheme
import app.ui.edgetoedge.clickableWithoutRipple

@Composable
fun HomeHeaderPopularAreasView(
    modifier: Modifier = Modifier,
    count: Int,
    onClickAreaViewAll: () -> Unit,
) {
    Row(
        modifier = modifier
            .clickableWithoutRipple(onClick = onClickAreaViewAll),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both icons carry 4 dp of vertical padding, so the row is at least 8 dp taller than an
        // icon.
        Icon(
            painter = painterResource(DrawableResources.popular_areas_icon),
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = 4.dp),
            tint = AppTheme.colors.primary,
        )
        // The count goes into the string resource as a format argument, so the resource text
        // decides where the number appears.
        Text(
            text = stringResource(IconResources.popular_areas_count, count),
            modifier = Modifier,
            color = AppTheme.colors.primary,
            style = AppTheme.typography.title,
        )
        Icon(
            painter = painterResource(DrawableResources.trailing_icon),
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = 4.dp),
            tint = AppTheme.colors.primary,
        )
    }
}
