/*
 * Draws a vertical swipe-list card with an overlaid image above the activity description, both in
 * the swipe layout. The card width comes from the device posture read here, not from the caller. A
 * tap hands back the whole view data rather than just its id.
 */
package valraTec

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import activity.ActivityCardViewData
import app.booking.model.ListLayout
import app.booking3.activityCardDescriptionView
import app.booking3.activityImage
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.roundedRippleClickable
import app.ui.edgetoedge.rememberDevicePosture

@Composable
fun showSwipeCard(
    modifier: Modifier = Modifier,
    viewData: ActivityCardViewData,
    onClickItem: (ActivityCardViewData) -> Unit,
) {
    val devicePosture = rememberDevicePosture()
    // Compact postures get 194 dp and medium ones 182 dp. The when has no else branch, so it must
    // cover every SizeClass value.
    val width = when (devicePosture) {
        SizeClass.Compact -> 194.dp
        SizeClass.Medium -> 182.dp
    }
    Column(
        modifier = modifier
            .width(width)
            // The posture width above takes precedence over this one.
            .width(194.dp)
            .roundedRippleClickable(
                radius = 18.dp,
                onClick = {
                    onClickItem(viewData)
                },
            )
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // weight(1f) gives the image the column height left after the description and the 14 dp
        // gap. It spans the width inside the 8 dp padding.
        activityImage(
            modifier = Modifier.fillMaxWidth().weight(1f),
            viewData = viewData.image,
            layout = ListLayout.Swipe,
            showOverlay = true,
        )
        activityCardDescriptionView(
            viewData = viewData.description,
            cardType = ListLayout.Swipe,
        )
    }
}
