/*
 * Shows the check-in and check-out section as a heading above one line that formats both times
 * into a single string resource.
 */
package accommodation.detail.compose

import accommodation.detail.AccommodationDetail
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res3.StringRes
import app.typography.AppTheme

/**
 * 입/퇴실 정보 영역.
 */
@Composable
fun CheckInOutInfoView(
    modifier: Modifier = Modifier,
    checkInOutInfo: AccommodationDetail.CheckInOutInfo,
) {
    // Spacing of 16dp separates the heading from the time line, and the caller's modifier is
    // applied before the inner padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 30.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(StringRes.checkInOutInfoTitle),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body1,
        )
        // The times are passed as format arguments in check-in, then check-out order, so the
        // resource's placeholders must match that order and count. The values are inserted as
        // given and are not parsed here.
        Text(
            text = stringResource(
                StringRes.checkInOutInfoTime,
                checkInOutInfo.checkInTime,
                checkInOutInfo.checkOutTime,
            ),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body2,
        )
    }
}
