/*
 * Renders one titled section inside SectionContainerView, holding an activity row and an
 * accommodation row, each only when its list is non-empty. SectionView uses the section's url to
 * decide whether "more" buttons appear. It wraps every click callback so the section title is
 * passed up with the item's id and name. AccommodationsRowView lays accommodation cards out
 * through LazyRowView, adding the more button as the row's header when asked.
 */
package ui.sections

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.section.SectionViewData
import accommodation.AccommodationCardViewData
import activity.ActivityCardViewData
import app.ui.accommodation2.AccommodationSwipeCard as accommodationSwipeCard
import sections.ActivitiesRowView as ActivitiesRow
import sections.RowMoreButton as MoreButton
import norrator.LazyRowView

@Composable
fun AccommodationsRowView(
    modifier: Modifier = Modifier,
    list: List<AccommodationCardViewData>,
    showMore: Boolean,
    onClickMore: () -> Unit,
    onClickAccommodation: (Long, String) -> Unit,
) {
    // Returning early draws nothing, so an empty list shows no padding and no more button, even
    // when showMore is true.
    if (list.isEmpty()) return
    // The header lambda is passed only when showMore is true, otherwise null. The card's three
    // click arguments are ignored, and the accommodation's own id and title are reported instead.
    LazyRowView(
        modifier = modifier.fillMaxWidth(),
        contents = list,
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
        minWidth = 294.dp,
        header = if (showMore) {
            { item { MoreButton(onClickMore = onClickMore) } }
        } else null
    ) { accommodation, minimumHeightStateModifier ->
        accommodationSwipeCard(modifier = minimumHeightStateModifier, viewData = accommodation, onClickItem = { _, _, _ ->
            onClickAccommodation(accommodation.id, accommodation.title)
        })
    }
}

@Composable
fun SectionView(
    modifier: Modifier = Modifier,
    viewData: SectionViewData,
    onClickMoreInSection: (String, String) -> Unit,
    onClickGoodsInSection: (String, Long, String) -> Unit,
    onClickAccommodationInSection: (String, Long, String) -> Unit,
) {
    // An empty url sets showMore to false, which hides the more button in the container and in
    // both rows.
    val showMore = viewData.url.isNotEmpty()
    SectionContainerView(
        title = viewData.title,
        showMore = showMore,
        modifier = modifier,
        onClickMore = { onClickMoreInSection(viewData.title, viewData.url) }
    ) {
        if (viewData.activities.isNotEmpty()) {
            // filterIsInstance drops any element that is not ActivityCardViewData. A null
            // activityName is passed upward as an empty string.
            ActivitiesRow(
                activities = viewData.activities.filterIsInstance<ActivityCardViewData>(),
                hasMoreButton = showMore,
                onClickActivity = { id, activityName ->
                    onClickGoodsInSection(viewData.title, id, activityName.orEmpty())
                },
                onClickMore = { onClickMoreInSection(viewData.title, viewData.url) }
            )
        }
        if (viewData.accommodations.isNotEmpty()) {
            // If no element survives the filter, AccommodationsRowView gets an empty list and
            // draws nothing.
            AccommodationsRowView(
                list = viewData.accommodations.filterIsInstance<AccommodationCardViewData>(),
                showMore = showMore,
                onClickMore = { onClickMoreInSection(viewData.title, viewData.url) },
                onClickAccommodation = { id, accommodationName ->
                    onClickAccommodationInSection(viewData.title, id, accommodationName)
                }
            )
        }
    }
}
