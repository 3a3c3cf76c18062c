/*
 * Builds the destinations screen from two view models: one for recent areas and the screen state,
 * one for recent activities. A scaffold shows a floating action bar of recent activities, and its
 * body switches on the area UI state: a spinner while loading, the destinations list on success,
 * and a call to onFinish on error. A lifecycle binding reloads recent areas and re-emits the
 * activity view model's initial event on each resume. Every click is passed to the caller's
 * callback and also logged to the tracker.
 */
package destinations

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.tracking.MainTracker
import app.destinations.ui.DestinationsContentView
import app.home.DestinationUiState
import app.destination.model.RecentlyViewedArea as RecentAreaEntity
import app.home.RecentAreaViewModel
import app.recent.RecentActivityEntity
import app.recent.RecentActivityViewModel
import analytics.SearchButtonClickEvent
import app.ui.collapse.LayoutScaffold
import app.ui.edgetoedge.rememberDevicePosture
import app.ui.fab.AnimatedMultiFab
import ui.loading.SpinnerLoading
import app.ui.utils.BindLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun DestinationContent(
    modifier: Modifier = Modifier,
    onClickSearch: () -> Unit,
    onClickArea: (Long) -> Unit,
    onClickActivity: (Long) -> Unit,
    onClickRecentlyActivities: () -> Unit,
    onFinish: () -> Unit
) {
    // Lets each scroll animation run in its own coroutine, so collecting events is not held up
    // while a scroll is in progress.
    val scope: CoroutineScope = rememberCoroutineScope()
    val size = rememberDevicePosture()
    val areaViewModel: RecentAreaViewModel = viewModel<RecentAreaViewModel>()
    val activityViewModel: RecentActivityViewModel = viewModel<RecentActivityViewModel>()

    val recentActivities: List<RecentActivityEntity> by activityViewModel.activities.collectAsState()
    val hasManyItems: Boolean by activityViewModel.hasManyItems.collectAsState()


    val uiState: DestinationUiState by areaViewModel.uiState.collectAsState()
    val recentAreas: List<RecentAreaEntity> by areaViewModel.recentAreas.collectAsState()

    val scrollState: ScrollState = rememberScrollState()

    // Scroll back to the top whenever the area view model emits an event
    LaunchedEffect(key1 = Unit) {
        areaViewModel.events.collect { _ ->
            scope.launch {
                scrollState.animateScrollTo(0)
            }
        }
    }

    BindLifecycle { owner, event ->
        onLifecycleEvent(areaViewModel, activityViewModel, owner, event)
    }

    LayoutScaffold(
        bottomBar = {
            AnimatedMultiFab(
                bottomPadding = 24.dp,
                hasManyItems = hasManyItems,
                activities = recentActivities,
                onClickActivity = { activityId: Long ->
                    onClickActivity(activityId)
                    val title: String = activityViewModel
                        .getActivityTitle(activityId)
                    MainTracker.recentActivity().logClick(activityId, title)
                },
                onClickMore = {
                    onClickRecentlyActivities()
                    MainTracker.recentActivity().logClick(0, "")
                }
            )
        }
    ) {
        when (uiState) {
            is DestinationUiState.Loading ->
                SpinnerLoading()

            is DestinationUiState.Success -> {
                DestinationsContentView(
                    modifier,
                    size,
                    (uiState as DestinationUiState.Success).list,
                    recentAreas,
                    scrollState,
                    {
                        onClickSearch()
                        MainTracker.search().click()
                            .log(SearchButtonClickEvent.SearchClickType.DESTINATION)
                    },
                    { areaViewModel.clearRecentAreas() },
                    onClickArea,
                    onFinish
                )
            }

            is DestinationUiState.Error -> {
                // Keying on the error state makes onFinish run once per error value rather than on
                // every recomposition.
                LaunchedEffect(uiState) {
                    onFinish()
                }
            }
        }
    }
}

private fun onLifecycleEvent(
    areaViewModel: RecentAreaViewModel,
    activityViewModel: RecentActivityViewModel,
    owner: LifecycleOwner,
    event: Lifecycle.Event
) {
    // Only ON_RESUME acts, so data reloads on first start and again each time the screen returns
    // to the foreground.
    when (event) {
        Lifecycle.Event.ON_RESUME -> {
            areaViewModel.loadRecentAreas()
            activityViewModel.emitInitialEvent()
        }

        else -> Unit
    }
}
