/*
 * Lays out activity groups in one column below a thick divider, with one activitiesAreaTop block
 * per list entry. A click on an item in any group sends that item's id, as a string, to
 * onClickGoods.
 */
package activity.details.views2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.activity.detail.ActivityDetailActivities
import app.typography.AppTheme
import ui.containers.ActivitiesAreaTopView as activitiesAreaTop

@Composable
fun MultiRankView(
    modifier: Modifier = Modifier,
    viewData: List<ActivityDetailActivities>,
    onClickGoods : (String) -> Unit
) {
    // The outer column puts 15.dp between the divider and the group list and adds 15.dp below
    // them. With an empty list, only the divider and the padding appear.
    Column(
        modifier
            .fillMaxWidth()
            .padding(bottom = 15.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(15.dp)
    ) {
        // The 10.dp divider is the first child, so it always sits at the top of this section.
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.line.divider
        )
        // The inner column sets no spacing, so the groups are stacked directly against one
        // another.
        Column(
            horizontalAlignment = Alignment.Start,
        ) {
            // isCompact has the same value for every group: true only when the list holds two or
            // more.
            viewData.map { activity ->
                activitiesAreaTop(
                    title = activity.title,
                    isCompact = viewData.size > 1,
                    contents = activity.activities,
                    onClickItem = { onClickGoods(it.id.toString()) }
                )
            }
        }
    }
}
