/*
 * Draws one tappable result row: an optional leading icon picked from the service code, followed
 * by the title. The whole row responds to taps, and the icon appears only when the code matches
 * one of three exact strings.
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

/**
 * serviceCode is compared exactly and is case-sensitive, so "Hotel" or "hotel " falls through to
 * null and the row shows only the title.
 */
@Composable
fun SearchAccommodationContentView(
    modifier: Modifier = Modifier,
    serviceCode: String,
    title: String,
    onClick: () -> Unit,
) {

    // The ripple clickable comes before the padding, so taps on the 16.dp and 12.dp padding also
    // call onClick and the ripple covers the full row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickableRipple(0.dp, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Only known service codes have an icon
        when (serviceCode) {
            "pension_poolvilla" -> DrawableRes.iconPensionPoolvilla
            "camping_glamping" -> DrawableRes.iconCampingGlamping
            "hotel" -> DrawableRes.iconHotel
            else -> null
        }?.let { painterResId ->
            Icon(
                painter = painterResource(id = painterResId),
                contentDescription = null,
                tint = AppTheme.colors.iconTint
            )
        }

        // With no icon the row has only this child, so spacedBy adds no 6.dp gap and the title
        // starts right at the 16.dp start padding.
        Text(
            text = title,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.itemText
        )
    }
}
