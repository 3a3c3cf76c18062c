/*
 * Shows one activity as a horizontal agenda row, with a 120 dp image on the left and its
 * description filling the rest, both in the Agenda layout. The whole row is one rounded, rippled
 * click target that passes the activity's id to the caller.
 */
package valraTec

import activity.ActivityCardViewData
import app.booking.model.ListLayout
import app.booking3.activityCardDescriptionView
import app.booking3.activityImage
import app.ui.edgetoedge.roundedRippleClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ActivityAgendaCardView(
    modifier: Modifier = Modifier,
    viewData: ActivityCardViewData,
    onClickItem: (Long) -> Unit,
) {
    // The clickable modifier comes before the padding, so the ripple and the hit area also cover
    // the 8 dp inset.
    Row(
        modifier = modifier
            .roundedRippleClickable(18.dp) {
                onClickItem(viewData.id)
            }
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        activityImage(
            modifier = Modifier.width(120.dp),
            viewData = viewData.image,
            layout = ListLayout.Agenda,
            showOverlay = true
        )
        // weight(1.0f) resolves through the Row's scope, so the description takes whatever width
        // is left after the 120 dp image and the 16 dp gap.
        activityCardDescriptionView(
            modifier = Modifier.weight(1.0f),
            viewData = viewData.description,
            cardType = ListLayout.Agenda
        )
    }
}
