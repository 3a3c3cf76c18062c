/*
 * Draws one selectable country row: the country's label followed, when the country is flagged
 * popular, by a small rounded badge. The ripple and click cover the whole width of the row before
 * its vertical padding is applied.
 */
package weldaLor.pass.selectArea

import ads.providers.AdProviderConfig
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
import resources.StringResources

/**
 * One country of a group: its label, with a "popular" badge when the country is flagged so. The
 * whole row is tappable.
 */
@Composable
internal fun CountryView(
    modifier: Modifier = Modifier,
    country: AdProviderConfig.CountryGroup.CountryItem,
    onClick: () -> Unit,
) {
    // The click is applied before the padding, so the rounded ripple also covers the padded area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .roundedRippleClickable(radius = 10.dp, onClick = onClick)
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight without fill lets a long label shrink and keep the badge in view, while a short
        // label keeps its own width and the badge sits right after it.
        Text(
            modifier = Modifier.weight(1f, fill = false),
            text = country.label,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )
        // The badge is drawn only for countries flagged popular; other rows show just the label.
        if (country.isPopularBadge) {
            Text(
                modifier = Modifier
                    .background(AppTheme.colors.badgeBackground, RoundedCornerShape(4.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                text = stringResource(StringResources.stringIdPopularBadge),
                color = AppTheme.colors.badgeText,
                style = AppTheme.typography.captionBold
            )
        }
    }
}
