/*
 * Draws an activity card for a map as a horizontal row, with a fixed 120×120 dp image on the left
 * and the description filling the rest, both in the agenda list layout. The card spans the full
 * width on compact postures and is a fixed 500 dp on medium ones. A tap reports only the
 * activity's id to the caller.
 */
package valraTec

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import activity.ActivityCardViewData
import app.booking.model.ListLayout
import app.booking3.activityCardDescriptionView
import app.booking3.activityImage
import app.typography.AppTheme
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.roundedRippleClickable

@Composable
fun showActivityMapCard(
    modifier: Modifier = Modifier,
    devicePosture: SizeClass,
    viewData: ActivityCardViewData,
    onClickItem: (Long) -> Unit
) {
    // This local shadows the parameter, so the caller's modifier is extended rather than replaced.
    // The when has no else branch, so every SizeClass value needs a case here.
    val modifier = when(devicePosture) {
        SizeClass.Compact -> modifier.fillMaxWidth()
        SizeClass.Medium -> modifier.width(500.dp)
    }
    // Padding comes last in the chain, so the 16 dp inset sits inside the shadow, background and
    // ripple, and taps on the inset still count as clicks.
    Row(
        modifier = modifier
            .shadow(1.dp, RoundedCornerShape(16.dp))
            .background(AppTheme.colors.surface, RoundedCornerShape(16.dp))
            .roundedRippleClickable(
                radius = 18.dp,
                onClick = {
                    onClickItem(viewData.id)
                },
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        activityImage(
            modifier = Modifier
                .width(120.dp)
                .height(120.dp),
            viewData = viewData.image,
            layout = ListLayout.Agenda
        )
        // weight(1f) gives the description whatever the image and the 16 dp gap leave. On a 500 dp
        // card that is 500 − 32 padding − 120 − 16 = 332 dp.
        activityCardDescriptionView(
            modifier = Modifier.weight(1f),
            viewData = viewData.description,
            cardType = ListLayout.Agenda,
        )
    }

}
