/*
 * Stacks the host's picture, name and, for great hosts, a badge in a centred column with 10 dp
 * between items. Only the badge takes taps, and it only calls onClickHostGradeInfo; what opens is
 * up to the caller.
 */
package app.host.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.StringIds
import activity.details.views2.HostImage
import app.typography.AppTheme

/**
 * The host's picture and name, centred, with the great-host badge under the name for hosts that
 * have the grade; tapping the badge opens the grade information.
 */
@Composable
fun hostProfile(
    hostImg: String,
    hostName: String,
    isGreatHost: Boolean,
    onClickHostGradeInfo: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The picture is drawn at a fixed 80 dp whatever the name's length.
        HostImage(hostImage = hostImg, size = 80.dp)
        Text(
            text = hostName,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.titleStyle,
        )
        if (isGreatHost) {
            // clip comes before background, so the fill gets the rounded corners. clickable comes
            // before padding, so the whole padded badge is the tap target, not only its text.
            Text(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(AppTheme.colors.primary)
                    .clickable { onClickHostGradeInfo() }
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                text = stringResource(StringIds.great_host),
                color = AppTheme.colors.onPrimary,
                style = AppTheme.typography.label,
            )
        }
    }
}
