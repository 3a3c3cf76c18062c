/*
 * Shows a translucent rounded banner: a title and a description on the left, then a filled refresh
 * label and a close icon on the right. Each tap goes straight to the matching callback. The
 * composable holds no state, so the caller decides what a refresh or a cancel does and when the
 * banner goes away.
 */
package carrental.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
import resources.R

/*
* 차 빌리기 새로고침 버튼
* */
@Composable
fun RentalCarRefreshView(
    modifier: Modifier = Modifier,
    onClickRefresh: (() -> Unit),
    onClickCancel: (() -> Unit),
) {
    // The caller's modifier comes first, so any size or offset it sets wraps the background and
    // padding. The surface color at 0.85 alpha lets content behind the banner show through.
    Row(
        modifier = modifier.background(
            color = AppTheme.colors.surface.copy(.85f),
            RoundedCornerShape(12.dp)
        ).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text column all the width the label and icon leave free, so long
        // strings wrap instead of pushing those controls out of the row.
        Column(
            modifier = Modifier.weight(weight = 1f)
        ) {
            Text(
                text = stringResource(R.string.refresh_title),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.height(height = 4.dp))
            Text(
                text = stringResource(R.string.refresh_description),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.bodySmall
            )
        }
        Spacer(modifier = Modifier.width(width = 10.dp))
        // The background and click modifiers come before padding, so the colored, tappable area
        // includes the 8dp padding. Its colors are the banner's colors swapped, which makes it
        // stand out.
        Text(
            text = stringResource(R.string.refresh),
            modifier = Modifier.background(
                color = AppTheme.colors.textPrimary,
                RoundedCornerShape(8.dp)
            ).roundedRippleClickable(radius = 8.dp) {
                onClickRefresh()
            }.padding(8.dp),
            color = AppTheme.colors.surface,
            style = AppTheme.typography.labelLarge
        )
        Spacer(modifier = Modifier.width(width = 8.dp))
        // No padding follows the click modifier here, so the tappable area is only the icon's own
        // size. A null contentDescription gives screen readers no label for it.
        Image(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier.background(
                color = AppTheme.colors.surface,
                RoundedCornerShape(8.dp)
            ).roundedRippleClickable(radius = 8.dp) {
                onClickCancel()
            }
        )
    }
}
