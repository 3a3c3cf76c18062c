/*
 * Renders popular activities as one vertically scrolling column: a section title followed by one
 * agenda card per activity, with dividers only between cards. Each card gets the caller's click
 * callback, which receives an activity id as a Long. The column scrolls with a plain, non-lazy
 * layout, so every card is composed at once, however long the list is.
 */
package specials.search.views

import activity.ActivityCardViewData
import valraTec.ActivityAgendaCardView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import resources.R

internal object ValdeZaPopularActivitiesView {

    @Composable
    fun renderPopularActivities(
        modifier: Modifier = Modifier,
        popularActivities: List<ActivityCardViewData>,
        onClickActivity: (Long) -> Unit
    ) {
        // The column keeps its own remembered scroll state, separate from the LazyListState that
        // the search results use.
        Column(
            modifier = modifier
                .verticalScroll(rememberScrollState())
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title is drawn even for an empty list, though ValdeZaContentsView calls here
            // only when the list is non-empty.
            Text(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 20.dp),
                text = stringResource(R.string.special_search_popular_activities_title),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.sectionTitle
            )
            // Each activity gets its own inner column with 6dp vertical padding and 10dp spacing.
            // With three activities, lastIndex is 2, so dividers follow indexes 0 and 1 only.
            popularActivities.forEachIndexed { index, activity ->
                Column(
                    modifier = Modifier.padding(vertical = 6.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The wrapper is rebuilt only when onClickActivity changes and forwards the id
                    // unchanged.
                    val onClick: (Long) -> Unit = remember(onClickActivity) {
                        { onClickActivity(it) }
                    }
                    ActivityAgendaCardView(
                        Modifier.padding(horizontal = 8.dp),
                        activity,
                        onClick
                    )
                    // No divider after the last item
                    if (index != popularActivities.lastIndex) {
                        // The divider is inset 16dp on both sides and takes its colour from the
                        // theme's divider border.
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = AppTheme.semanticColors.border.divider,
                        )
                    }
                }
            }
        }
    }
}
