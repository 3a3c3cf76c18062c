/*
 * Supplies composable lambdas for a search screen: a section title item, a load-more loading item,
 * and sample search-results content. The sample content builds two separate lists of four sample
 * activity cards. It wraps one list in mock paging items as the searched results and passes the
 * other as popular activities. It also passes a fresh list state and a remembered no-op click
 * handler into ValdeZaSearchActivitiesView.
 */
package specials.search.views

import activity.previewActivityCardViewData as sampleActivityCardViewData
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import paging.rememberMockPagingItems
import resources.R
import ui.loading.LoadMoreLoading

internal object ValdeZaComposables {

    /**
     * Header item for a lazy list, padded 16dp at the sides and 20dp above; LazyItemScope as
     * receiver lets it be passed wherever list item content is expected.
     */
    val searchActivitiesItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 20.dp),
            text = stringResource(R.string.special_search_activities_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.sectionTitle
        )
    }

    /**
     * Item shown while more pages load; it only delegates to LoadMoreLoading.
     */
    val loadingItem: @Composable LazyItemScope.() -> Unit = {
        LoadMoreLoading()
    }

    // Search results filled with sample activities
    val popularActivitiesContent: @Composable () -> Unit = {
        val scrollState = rememberLazyListState()
        val mockActivities = listOf(
            sampleActivityCardViewData(),
            sampleActivityCardViewData(),
            sampleActivityCardViewData(),
            sampleActivityCardViewData(),
        )
        val searchActivities = rememberMockPagingItems(mockActivities)
        val popularActivities = listOf(
            sampleActivityCardViewData(),
            sampleActivityCardViewData(),
            sampleActivityCardViewData(),
            sampleActivityCardViewData(),
        )
        val onClickActivity: (Long) -> Unit = remember {
            { _ -> }
        }
        ValdeZaSearchActivitiesView(
            scrollState = scrollState,
            searchActivities = searchActivities,
            popularActivities = popularActivities,
            onClickActivity = onClickActivity,
        )
    }
}
