/*
 * Renders a goods detail section that lists tour courses under a title, each as a bordered card
 * showing its name, a map when it has locations, and a details button. A button press reports the
 * tour's id and title up from ActivityTour, and JalvaNexView adds viewData.goodsId in front before
 * calling onClickViewCourseDetails.
 */
package activity.details.views2

import app.ui.button.ActionButton
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import button.ButtonSize
import app.activity.detail.ActivityDetailViewData.ActivityDetailContents.JalvaNex
import app.activity.detail.ActivityDetailViewData.ActivityDetailContents.JalvaNex.Tour
import activity.details.header.showMap
import activity.details.header.GoodsDetailsTitleView as showTitle
import app.ui.edgetoedge.backgroundWithBorder
import app.res.StringIds
import app.activity.scaffold.ActivityContentScaffold
import app.typography.AppTheme

/**
 * Draws one tour card; the card only reports which tour was chosen, and the caller decides what
 * the click does.
 */
@Composable
private fun ActivityTour(
    modifier: Modifier = Modifier,
    tour: Tour,
    onClickTour: (Long, String) -> Unit
) {
    // Padding is chained after backgroundWithBorder, so the 20 dp inset lies inside the drawn
    // background and border, and the children are spaced 20 dp apart.
    Column(
        modifier
            .fillMaxWidth()
            .backgroundWithBorder(
                12.dp,
                borderColor = AppTheme.colors.border,
                backgroundColor = AppTheme.colors.surface
            )
            .padding(20.dp, 20.dp)
        , verticalArrangement = Arrangement.spacedBy(20.dp), horizontalAlignment = Alignment.Start)
    {
        Text(tour.title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.itemTitle)
        // The map is only shown when the tour has locations; it starts from the passed modifier
        if (tour.locations.isNotEmpty())
            showMap(modifier.fillMaxWidth().height(194.dp).background(Color.Gray, RoundedCornerShape(12.dp)), tour.locations)
        // The trailing lambda is the click handler; it passes only this tour's id and title, with
        // no goods id.
        ActionButton(Modifier.fillMaxWidth(), text = stringResource(StringIds.view_course_details), size = ButtonSize.Medium) {
            onClickTour(tour.id, tour.title)
        }
    }
}

@Composable
fun JalvaNexView(
    modifier: Modifier = Modifier,
    viewData: JalvaNex,
    onClickViewCourseDetails: (Long, Long, String) -> Unit) {
    ActivityContentScaffold(modifier) {
        showTitle(Modifier.fillMaxWidth(), viewData.title, AppTheme.typography.sectionTitle, AppTheme.colors.textPrimary)
        Column(
            modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(20.dp)
            , horizontalAlignment = Alignment.Start
        ) {
            // Cards follow the order of tourCourses, and an empty list leaves only the title; each
            // callback receives (goodsId, tourId, tourTitle) in that order.
            viewData.tourCourses.forEach { jalvaNex ->
                ActivityTour(tour = jalvaNex, onClickTour = { id, name -> onClickViewCourseDetails(viewData.goodsId, id, name) })
            }
        }
    }
}
