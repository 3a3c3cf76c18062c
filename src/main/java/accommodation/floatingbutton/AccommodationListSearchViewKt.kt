/*
 * Renders the list screen's search summary as one tappable rounded card, with the destination name
 * on top, a secondary info line below it and a search icon at the trailing edge. It holds no
 * state, so the caller supplies both strings and decides through onClick what a tap does.
 */
package accommodation.floatingbutton

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.res3.DrawableRes
import app.typography.AppTheme
import app.ui.edgetoedge.rippleClickable

/**
 * 숙소 리스트 검색 정보 뷰
 */
@Composable
fun AccommodationListSearchView(
    modifier: Modifier = Modifier,
    destinationName: String,
    searchInfoText: String,
    onClick: () -> Unit,
) {
    val colors = AppTheme.colors
    val typography = AppTheme.typography

    // Modifier order matters here. The first two paddings form an outer margin outside the card.
    // Background, border and ripple share the 12dp shape, so the press effect follows the outline.
    // The last padding insets the content inside the card.
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 20.dp)
            .fillMaxWidth()
            .background(colors.surface, RoundedCornerShape(12.dp))
            .border(1.dp, colors.outline, RoundedCornerShape(12.dp))
            .rippleClickable(12.dp, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text column all the width left after the icon and the 10dp gap, so
        // long text ellipsizes instead of pushing the icon off the card.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = destinationName,
                color = colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.titleBold
            )

            Text(
                text = searchInfoText,
                color = colors.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.caption
            )
        }

        // With a null contentDescription the icon is decorative, and the Row's click carries the
        // action.
        Icon(
            painter = painterResource(DrawableRes.ic_search),
            contentDescription = null,
            tint = colors.iconSecondary
        )
    }
}
