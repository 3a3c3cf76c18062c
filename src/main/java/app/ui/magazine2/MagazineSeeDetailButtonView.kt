package app.ui.magazine2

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
import app.booking.model.ThemeMode
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.edgetoedge.roundedBackground

/**
 * The "see detail" label with its icon on a rounded surfaceVariant chip, always in the light theme.
 */
@Composable
fun MagazineSeeDetailButton(modifier: Modifier = Modifier) {
    AppTheme(ThemeMode.LIGHT) {
        // Background comes before padding, so the 4 dp rounded fill also covers the 8 and 5 dp
        // inset.
        Row(
            modifier = modifier
                .roundedBackground(4.dp, AppTheme.colors.surfaceVariant)
                .padding(horizontal = 8.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Label and icon both use onSurfaceVariant, which matches the surfaceVariant background.
            Text(
                text = stringResource(StringResources.seeDetail),
                color = AppTheme.colors.onSurfaceVariant,
                style = AppTheme.typography.caption,
            )
            Icon(
                painter = painterResource(DrawableResources.seeDetailIcon),
                contentDescription = null,
                tint = AppTheme.colors.onSurfaceVariant,
            )
        }
    }
}
