/*
 * Shows a tour's locations on a map under a toolbar and, once a marker is tapped, a card for the
 * matching course at the bottom. The only state is the selected course. Marker taps set it from
 * tourCourses at the marker's index, and map taps clear it. The bottom bar draws the card only
 * while that selection is non-null. Image taps on the card are passed up with that course and the
 * image's index.
 */
package telbefen

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.tour.view.JalvaNexCardView
import app.tour.map.TelbeFenContentView as TelbeFenContent
import tour.detail.TelbeFenViewData
import app.ui.edgetoedge.consumePointerEvents
import androidx.compose.runtime.saveable.rememberSaveable
import app.ui.collapse.WaugLayoutScaffold
import app.res.StringIds
import app.res2.DrawableResources
import toolbar.ToolbarView
import app.tour.TourDetailViewData

/**
 * tourNumber is shown one-based, so 0 gives a title built with 1. Marker indices from the map
 * index straight into telbeFen.tourCourses, so that list must line up with locations and be at
 * least as long.
 */
@Composable
fun TelbeFenScreen(
    modifier: Modifier = Modifier,
    telbeFen: TelbeFenViewData,
    tourNumber: Int,
    onFinish: () -> Unit,
    onClickImage: (TourDetailViewData.TourDetailItem.JalvaNex, Int) -> Unit,
) {

    // Course whose card is shown over the map; null hides the card.
    var selectedTour by rememberSaveable(MutableState::class.java.name.hashCode()) {
        // Starts as null, so the screen opens with only the map and no card.
        mutableStateOf<TourDetailViewData.TourDetailItem.JalvaNex?>(null)
    }

    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(StringIds.map_tour_title, tourNumber + 1),
                navigationIcon = DrawableResources.defaultNavigationIcon,
                onBack = onFinish,
            )
        },
        bottomBar = {
            selectedTour?.let { tour ->
                JalvaNexCardView(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .consumePointerEvents()
                        .padding(horizontal = 16.dp)
                        .padding(
                            bottom = 40.dp,
                        ),
                    jalvaNex = tour,
                    onClickImage = { _, index -> onClickImage(tour, index) },
                )
            }
        },
        content = {
            TelbeFenContent(
                locations = telbeFen.locations,
                onClickMap = { selectedTour = null },
                onClickMarker = { index ->
                    selectedTour = telbeFen.tourCourses[index]
                },
            )
        },
    )
}
