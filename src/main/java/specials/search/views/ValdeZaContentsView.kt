/*
 * Chooses what the search area shows from the current search step. In the initial step it shows
 * popular activities once loading has finished and the list is non-empty, and a spinner while
 * loading. In the search step it hands the list state, paged results, popular list and click
 * callback to ValdeZaSearchActivitiesView.
 */
package specials.search.views

import activity.ActivityCardViewData
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import search2.SearchState
import ui.loading.SpinnerLoading

internal object ValdeZaContentsView {

    @Composable
    fun renderContents(
        modifier: Modifier = Modifier,
        scrollState: LazyListState,
        step: SearchState,
        loading: Boolean,
        popularActivities: List<ActivityCardViewData>,
        searchActivities: LazyPagingItems<ActivityCardViewData>,
        onClickActivity: (Long) -> Unit
    ) {
        Box(
            modifier = modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // scrollState and searchActivities are used only in the Search branch; the Init branch
            // ignores them.
            when (step) {
                SearchState.Init -> {
                    // With an empty popular list and loading false, the initial step renders
                    // nothing inside the box.
                    if (loading.not() && popularActivities.isNotEmpty()) {
                        ValdeZaPopularActivitiesView.renderPopularActivities(
                            popularActivities = popularActivities,
                            onClickActivity = onClickActivity
                        )
                    }
                    // Loading true hides the popular list, so only the spinner shows, placed at
                    // the box's top start.
                    if (loading) {
                        SpinnerLoading()
                    }
                }
                SearchState.Search -> {
                    // popularActivities is passed here as well, so the search view receives it in
                    // the search step too.
                    ValdeZaSearchActivitiesView(
                        scrollState = scrollState,
                        searchActivities = searchActivities,
                        popularActivities = popularActivities,
                        onClickActivity = onClickActivity,
                    )
                }
            }
        }
    }
}
