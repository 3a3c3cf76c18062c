/*
 * Renders a titled section holding a row of activity cards, with the "more" actions of both the
 * section and the row wired to the same callback.
 */
package app.ui.newproduct

import sections.ActivitiesRowView as ActivitiesRow
import activity.ActivityCardViewData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.newproduct.NewProductViewData
import ui.sections.SectionContainerView

@Composable
fun NewProductView(
    modifier: Modifier = Modifier,
    viewData: NewProductViewData,
    onClickGoodsInSection: (sectionTitle: String, id: Long, activityName: String) -> Unit,
    onClickMore: () -> Unit,
) {
    // Only the entries of viewData.activities that are ActivityCardViewData reach the row, and any
    // others are dropped. A card click forwards the section title with the id and the name, and a
    // null name becomes an empty string.
    SectionContainerView(
        modifier = modifier,
        title = viewData.title,
        showMore = true,
        onClickMore = onClickMore,
        content = {
        ActivitiesRow(
            activities = viewData.activities.filterIsInstance<ActivityCardViewData>(),
            hasMoreButton = true,
            onClickActivity = { id, activityName ->
                onClickGoodsInSection.invoke(
                    viewData.title,
                    id,
                    activityName.orEmpty(),
                )
            },
            onClickMore = onClickMore
        )
    }
    )
}
