/*
 * Draws the header strip of a train card in one row. It shows the train app name, a fixed app-name
 * string and a reservation status label on a background with only the top corners rounded. An
 * optional loading caption with a small spinner can be pushed to the far right.
 */
package renbevan.trains.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import common.R as Res
import renbevan.R
import ui.lottie.LottieAnimationFromJson
import app.typography.AppTheme

@Composable
internal fun TrainAppNameView(
    modifier: Modifier = Modifier,
    showLoading: Boolean,
    reservationAvailable: Boolean,
    trainAppName: String
) {
    Row(
        modifier = modifier
            .background(
                color = AppTheme.colors.background,
                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            )
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = trainAppName,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title
        )

        Spacer(modifier = Modifier.width(6.dp))

        Text(
            text = stringResource(Res.string.txt_renbevan_app_name),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title
        )

        Spacer(modifier = Modifier.width(6.dp))

        // The label text and its colour switch together on reservationAvailable: available uses
        // the primary text colour, unavailable the secondary one.
        Text(
            text = if (reservationAvailable) stringResource(R.string.reservation_available) else stringResource(
                R.string.reservation_unavailable
            ),
            color = if (reservationAvailable) AppTheme.colors.textPrimary else AppTheme.colors.textSecondary,
            style = AppTheme.typography.title
        )

        // This weighted spacer takes all width the three labels leave over, so whatever follows
        // sits at the row's end; with showLoading false it just fills the empty tail.
        Spacer(modifier = Modifier.weight(1f))

        // The caption, a 6 dp gap and a 10 dp spinner loaded from a JSON animation asset are added
        // only when showLoading is true.
        if (showLoading) {
            Text(
                text = stringResource(R.string.loading),
                color = AppTheme.colors.primary,
                style = AppTheme.typography.caption
            )
            Spacer(modifier = Modifier.width(6.dp))
            LottieAnimationFromJson(
                modifier = Modifier.size(10.dp),
                fileName = "ic_spinner.json",
            )
        }
    }
}
