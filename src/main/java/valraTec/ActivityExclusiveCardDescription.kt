/*
 * Shows an exclusive activity's description as a full-width rounded panel at the bottom of a Box,
 * inside ProvideThemeMode with ThemeMode.LIGHT. Tapping the panel passes viewData.id to
 * onClickItem.
 */
package valraTec

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import activity.ActivityExclusiveCardViewData
import app.booking.model.ListLayout
import app.booking.model.ThemeMode
import app.booking3.activityCardDescriptionView
import app.typography.AppTheme
import app.typography.ProvideThemeMode as Theme
import app.ui.edgetoedge.roundedRippleClickable

@Composable
fun ActivityExclusiveCardDescriptionView(
    modifier: Modifier = Modifier,
    viewData: ActivityExclusiveCardViewData,
    onClickItem: (Long) -> Unit,
) {
    Theme(ThemeMode.LIGHT) {
        Box(
            modifier = modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The modifiers run in this order: background, then clickable, then padding. This way
            // the ripple covers the whole rounded background, padding included, and the ripple
            // radius of 8dp matches the 8dp corners.
            activityCardDescriptionView(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(
                        color = AppTheme.colors.textSecondary,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .roundedRippleClickable(radius = 8.dp) {
                        // Only the id is passed out, so the caller looks the activity up itself.
                        onClickItem(viewData.id)
                    }
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                viewData = viewData.description,
                cardType = ListLayout.WaugExclusive,
                )
        }
    }
}
