package app.ui.newproduct

import activities.ActivitiesRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.newproduct.NewProductViewData
import section.SectionContainerView

@Composable
fun NewProductView(
    modifier: Modifier = Modifier,
    viewData: NewProductViewData,
    onClickGoodsInSection: (sectionTitle: String, id: Long, activityName: String) -> Unit,
    onClickMore: () -> Unit,
) {
    SectionContainerView(
        modifier = modifier,
        title = viewData.title,
        isExpanded = true,
        onClickMore = onClickMore,
        middle = {
        ActivitiesRow(
            list = viewData.activities,
            isExpanded = true,
            onClick = { id, activityName ->
                onClickGoodsInSection.invoke(
                    viewData.title,
                    id,
                    activityName,
                )
            },
            onMore = onClickMore
        )
    }
    )
}
