/*
 * Renders the header row of a train search result list, with the result title on the left and a
 * tappable label naming the current sort on the right. The current SortKey is turned into an index
 * that both picks the label text and is handed back to the caller on tap. The caller therefore
 * learns which sort is active and decides what happens next.
 */
package ptp.searchTrains.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.unit.dp
import app.booking.model.SortKey
import app.res2.DrawableResources
import trainsearch.ResultItem
import app.typography.AppTheme
import app.ui.edgetoedge.rippleClickable
import resources.ArrayResources

@Composable
fun PTPSearchTrainsTitleView(
    modifier: Modifier = Modifier,
    viewData: ResultItem.Title,
    onClickSort: (Int) -> Unit
) {
    // Labels are read by position, so this array needs at least three entries, in the same order
    // as the indices below.
    val contents = stringArrayResource(id = ArrayResources.PTP_SEARCH_TRAINS_SORT_TITLE)
    // Because its value is used, this when must cover every SortKey case; for example, ArrivalTime
    // gives 1, which shows contents[1] and passes 1 to onClickSort.
    val order = when (viewData.filterOrder) {
        SortKey.DepartureTime -> 0
        SortKey.ArrivalTime -> 1
        SortKey.SpendTime -> 2
    }
    Box(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 16.dp, bottom = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = viewData.title,
            modifier = Modifier.align(Alignment.CenterStart),
            color = AppTheme.colors.gray900,
            style = AppTheme.typography.solution_title
        )
        Row(
            modifier = Modifier.align(Alignment.CenterEnd).rippleClickable(4.dp) {
                onClickSort(order)
            }.padding(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = contents[order], style = AppTheme.typography.chip, color = AppTheme.colors.link)
            Spacer(modifier = Modifier.width(5.dp ))
            Image( painter = painterResource(DrawableResources.DOWN_ANGLE), contentDescription = null )
        }
    }

}
