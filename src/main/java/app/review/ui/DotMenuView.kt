/*
 * Draws a horizontal three-dot menu trigger: three small circles in the secondary icon colour,
 * spaced 4 dp apart. They sit in a row whose whole padded area calls onClickDotMenu when tapped.
 */
package app.review.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable as roundClickable

@Composable
fun DotMenuView(
    modifier: Modifier = Modifier,
    onClickDotMenu: () -> Unit
) {
    // The clickable is applied before the padding, so the padding enlarges the touch target. The
    // dots span 3 x 3 + 2 x 4 = 17 dp, so the row is 37 dp wide and 33 dp tall.
    Row(
        modifier = modifier
            .roundClickable(50.dp, onClick = onClickDotMenu)
            .padding(horizontal = 10.dp, vertical = 15.dp)
    ) {
        // A 50 dp corner radius on a 3 dp box is clamped to half its size, which makes each square
        // a circle.
        Box(
            modifier = Modifier
                .size(3.dp)
                .background(AppTheme.colors.iconSecondary(), RoundedCornerShape(50.dp))
        )
        Spacer(Modifier.width(4.dp))
        Box(
            modifier = Modifier
                .size(3.dp)
                .background(AppTheme.colors.iconSecondary(), RoundedCornerShape(50.dp))
        )
        Spacer(Modifier.width(4.dp))
        Box(
            modifier = Modifier
                .size(3.dp)
                .background(AppTheme.colors.iconSecondary(), RoundedCornerShape(50.dp))
        )
    }
}
