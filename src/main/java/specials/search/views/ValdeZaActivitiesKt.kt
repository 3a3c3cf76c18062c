/*
 * Renders activity search results, choosing among a loading screen, an empty state that lists
 * popular activities, and a paged list of results. ValdeZaSearchActivitiesView reads the paging
 * refresh state and the loaded item count, then hands off to EmptyView or SearchActivitiesView.
 * The same click callback is passed down to every card, so a tap always reaches the caller with
 * the Long that the card reports. The paged list has a leading item from ValdeZaComposables, one
 * card per loaded item, and a footer while another page is appended.
 */
package specials.search.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import valraTec.ActivityAgendaCardView
import emptystate.EmptyStateMessage
import activity.ActivityCardViewData
import specials.R
import app.typography.AppTheme
import ui.loading.LoadingView

/**
 * Shows the empty-state message, and then, only if the list is non-empty, a thick divider, a title
 * and one card per entry. This Column is not lazy, so it needs its own verticalScroll, and every
 * card in the list is composed at once.
 */
@Composable
fun EmptyView(
    modifier: Modifier = Modifier,
    list: List<ActivityCardViewData>,
    onClickActivity: (Long) -> Unit
) {
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        EmptyStateMessage(modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 50.dp))
        // With an empty list, only the message is shown, with no divider or title.
        if (list.isNotEmpty()) {
            Divider(
                modifier = Modifier,
                thickness = 10.dp,
                color = AppTheme.semanticColors.border.divider
            )
            val title = stringResource(id = R.string.special_search_popular_title)
            Text(
                text = title,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.sectionTitle,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 20.dp),
            )
            // Each card sits in its own Column so the card and the divider after it get the 10.dp
            // spacing.
            list.forEachIndexed { index, value ->
                Column(
                    modifier = Modifier
                        .padding(vertical = 6.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    ActivityAgendaCardView(
                        modifier = Modifier.padding(horizontal = 8.dp),
                        viewData = value,
                        onClickItem = { onClickActivity(it) }
                    )
                    // The divider is left off after the last card. With three entries, dividers
                    // follow indices 0 and 1 only.
                    if (index != list.lastIndex) {
                        Divider(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = AppTheme.semanticColors.border.divider
                        )
                    }
                }
            }
        }
    }
}

/**
 * Lazily lists the paged results under the shared scrollState, so the caller can keep or restore
 * the scroll position.
 */
@Composable
fun SearchActivitiesView(
    modifier: Modifier = Modifier,
    scrollState: LazyListState,
    activities: LazyPagingItems<ActivityCardViewData>,
    onClickActivity: (Long) -> Unit
) {
    // Each item key is the item's hashCode plus its index, and a null placeholder counts as 0. A
    // placeholder at index 4 therefore gets key 4. For a null placeholder, itemContent draws
    // nothing.
    LazyColumn(
        modifier = modifier
            .fillMaxSize(),
        state = scrollState,
        content = {
            item(
                content = ValdeZaComposables.searchActivitiesItem
            )
            items(
                count = activities.itemCount,
                key = { idx ->
                    (activities[idx]?.hashCode() ?: 0) + idx
                },
                itemContent = {
                    val item = activities[it]
                    if (item != null) {
                        Column(
                            modifier = Modifier
                                .padding(vertical = 6.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            ActivityAgendaCardView(
                                modifier = Modifier.padding(horizontal = 8.dp),
                                viewData = item,
                                onClickItem = { onClickActivity(it) }
                            )
                            // The last row is checked against the current itemCount. With 20
                            // loaded items, only index 19 has no divider. Once another page loads,
                            // that row gains one on recomposition.
                            if (it != activities.itemCount - 1) {
                                Divider(
                                    modifier = Modifier.padding(horizontal = 16.dp),
                                    color = AppTheme.semanticColors.border.divider
                                )
                            }
                        }
                    }
                }
            )
            // Footer shown while the next page is being appended
            when (activities.loadState.append) {
                // Only an append in progress adds the footer. NotLoading and Error add nothing
                // after the cards.
                LoadState.Loading -> {
                    item(
                        content = ValdeZaComposables.loadingItem
                    )
                }

                else -> {}
            }
        }
    )
}

/**
 * Chooses what to show from the search paging state. popularActivities is used only when the
 * search has no items.
 */
@Composable
fun ValdeZaSearchActivitiesView(
    modifier: Modifier = Modifier,
    scrollState: LazyListState,
    searchActivities: LazyPagingItems<ActivityCardViewData>,
    popularActivities: List<ActivityCardViewData>,
    onClickActivity: (Long) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // While a refresh is loading, the whole area shows LoadingView instead of any stale
        // results.
        when (searchActivities.loadState.refresh) {
            LoadState.Loading -> {
                LoadingView(
                    message = stringResource(id = R.string.special_search_loading_message),
                    retryMessage = stringResource(R.string.special_search_retry_message),
                )
            }

            else -> {
                // Any refresh state other than Loading, including Error, reaches this check. So a
                // refresh that fails with nothing loaded shows the popular-activities empty state
                // rather than an error.
                if (searchActivities.itemCount == 0) {
                    EmptyView(
                        list = popularActivities,
                        onClickActivity = onClickActivity
                    )
                } else {
                    // Only this branch uses scrollState. EmptyView keeps its own remembered scroll
                    // state.
                    SearchActivitiesView(
                        scrollState = scrollState,
                        activities = searchActivities,
                        onClickActivity = onClickActivity
                    )
                }
            }
        }
    }
}
