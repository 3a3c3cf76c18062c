/*
 * Draws a five-star rating row whose first rating stars are filled, and reports a tap on any star
 * as its one-based position through onRatingChanged.
 */
package ui.rating

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.clickableWithoutRipple
import resources.RatingIcons

@Composable
fun TouchableRatingView(
    modifier: Modifier = Modifier,
    rating: Int,
    enabled: Boolean,
    onRatingChanged: (Int) -> Unit
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        repeat(5) { index ->
            val isFill = index < rating
            Icon(
                painter = painterResource(
                    id = if (enabled) {
                        if (isFill) RatingIcons.starFill else RatingIcons.starEmpty
                    } else {
                        if (isFill) RatingIcons.starFillDisabled else RatingIcons.starEmptyDisabled
                    }
                ),
                contentDescription = null,
                modifier = Modifier.clickableWithoutRipple {
                    // Turns the zero-based index into a rating, so tapping the fourth star reports
                    // 4; enabled is not passed here and only picks the icon set.
                    onRatingChanged(index + 1)
                },
                tint = if (isFill) AppTheme.colors.starFilled else AppTheme.colors.starEmpty,
            )
        }
    }
}
