/*
 * Draws a one-row header for an area section, with a thumbnail, the area title and a trailing icon
 * on the left and an underlined view-all link on the right. The title and the trailing icon both
 * pass the section's id to onClickArea. The link calls onClickAreaViewAll with no arguments. It
 * keeps no state, and all content comes from the nested viewData fields image, title and id.
 */
package home.views.header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.home.sections.HomeSection
import app.res2.DrawableResources
import resources.IconResources
import app.typography.AppTheme
import app.ui.components.Image as AppImage
import app.ui.edgetoedge.clickableWithoutRipple

@Composable
fun HomeHeaderAreaView(
    modifier: Modifier = Modifier,
    viewData: HomeSection.ViewAllAreaProductsSection,
    onClickArea: (areaId: Long) -> Unit,
    onClickAreaViewAll: () -> Unit,
) {
    // The outer row puts 10 dp between its two children. The inner row takes weight 1f, so the
    // view-all link keeps its natural width at the far end.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppImage(
                Modifier
                    .size(32.dp)
                    .clip(RoundedCornerShape(6.dp)),
                viewData.viewData.image,
            )
            Spacer(modifier = Modifier.width(10.dp))
            // weight(1f, fill = false) lets a long title shrink and end in an ellipsis on one
            // line, without stretching a short title. This keeps the trailing icon right after the
            // text.
            Text(
                text = viewData.viewData.title,
                modifier = Modifier
                    .weight(1f, fill = false)
                    .clickableWithoutRipple { onClickArea(viewData.viewData.id) },
                color = AppTheme.colors.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.title,
            )
            Spacer(modifier = Modifier.width(4.dp))
            // This is a second tap target for the same area. The click handler comes before the
            // padding, so the 4 dp padded band around the icon responds too.
            Icon(
                painter = painterResource(DrawableResources.trailing_icon),
                contentDescription = null,
                modifier = Modifier
                    .clickableWithoutRipple { onClickArea(viewData.viewData.id) }
                    .padding(vertical = 4.dp),
                tint = AppTheme.colors.primary,
            )
        }
        Text(
            text = stringResource(IconResources.view_all),
            modifier = Modifier
                .clickableWithoutRipple(onClick = onClickAreaViewAll),
            color = AppTheme.colors.primary,
            textDecoration = TextDecoration.Underline,
            style = AppTheme.typography.caption,
        )
    }
}
