/*
 * Draws a fixed-size, clickable tile with a circled right-arrow icon above a "view more" label,
 * and calls onClickMore when it is tapped. ActivitiesRowView uses it as the optional extra item in
 * its activity row.
 */
package sections

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import designsystem.R
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import app.typography.AppTheme

@Composable
fun RowMoreButton(
    modifier: Modifier = Modifier,
    onClickMore: () -> Unit,
) {
    // Padding comes before size, so the 8dp margin lies outside the 134 by 150dp tile. It also
    // lies outside the clickable area with its 16dp rounded corners, giving a total footprint of
    // 150 by 166dp.
    Box(
        modifier = modifier
            .padding(8.dp)
            .size(width = 134.dp, height = 150.dp)
            .roundedClickable(16.dp, onClick = onClickMore),
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The null content description marks the icon as decorative. The 19dp padding inside
            // the 1dp border sets how large the circle is around the arrow.
            Image(
                painter = painterResource(R.drawable.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier
                    .border(1.dp, AppTheme.colors.line.primary, CircleShape)
                    .padding(19.dp),
            )
            Text(
                text = stringResource(R.string.view_more),
                style = AppTheme.typography.body2,
                color = AppTheme.colors.textSecondary,
            )
        }
    }
}
