/*
 * Builds a tappable login promotion card. LoginAdScreen draws the rounded, bordered container and
 * sends a tap anywhere on it to onClickLoginAd. Inside, it stacks LoginAdContent, an
 * icon-and-title row centered horizontally, above LoginAdDescription, body text pushed to the end
 * edge. The two inner pieces take only a modifier and read all their text from string resources,
 * so they hold no state, and the card's only input is the click callback.
 */
package auth.main.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.backgroundWithBorder
import app.ui.edgetoedge.roundedRippleClickable
import auth.R

@Composable
internal fun LoginAdContent(
    modifier: Modifier = Modifier,
) {
    // spacedBy puts the 6dp only between the icon and the title, not before the first child or
    // after the last.
    Row(
        modifier = modifier.padding(vertical = 15.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_login_ad),
            contentDescription = stringResource(id = R.string.login_ad_title)
        )

        Text(
            text = stringResource(id = R.string.login_ad_title),
            color = AppTheme.colors.text,
            style = AppTheme.typography.title
        )
    }
}

@Composable
internal fun LoginAdDescription(
    modifier: Modifier = Modifier
) {
    // The caller's modifier, such as the end alignment from LoginAdScreen, is applied before the
    // 8dp by 4dp padding, so the alignment positions the padded text block.
    Text(
        text = stringResource(id = R.string.login_ad_description),
        modifier = modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        color = AppTheme.colors.text,
        style = AppTheme.typography.body
    )
}

@Composable
internal fun LoginAdScreen(
    modifier: Modifier = Modifier,
    onClickLoginAd: () -> Unit
) {
    // fillMaxWidth here and on the inner Column gives the Column the card's full width. The
    // CenterHorizontally and End alignments of its two children need that width to place them
    // differently.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .roundedRippleClickable(
                radius = 12.dp,
                onClick = onClickLoginAd
            )
            .backgroundWithBorder(
                radius = 12.dp,
                backgroundColor = AppTheme.colors.background,
                borderColor = AppTheme.colors.border
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Column stacks the children vertically. The title row is centered, and the
        // description sits below it, aligned to the end.
        Column(modifier = Modifier.fillMaxWidth()) {
            LoginAdContent(modifier = Modifier.align(Alignment.CenterHorizontally))
            LoginAdDescription(modifier = Modifier.align(Alignment.End))
        }
    }
}
