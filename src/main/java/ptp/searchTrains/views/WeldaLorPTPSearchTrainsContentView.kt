/*
 * Shows the body of the train search results screen: an empty-state message when there are no
 * results, otherwise a lazy list that draws each ResultItem with the view for its kind. The
 * optional moveTimeContent slot is used in both paths. It sits below the empty message, or in the
 * list wherever a MoveTime item appears. The click callbacks are passed unchanged to the title and
 * solution card views.
 */
package ptp.searchTrains.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import emptystate.EmptyStateMessage
import trainsearch.DepartureStationInfo
import trainsearch.ResultItem
import trainsearch.SegmentInfo
import app.typography.AppTheme
import norrator.LazyColumnView
import resources.StringResources

@Composable
fun EmptyView(
    modifier: Modifier = Modifier,
    content: @Composable (() -> Unit)? = null
) {
    Column(
        modifier = modifier.fillMaxSize().background(AppTheme.colors.gray100)
    ) {
        // weight(1f) gives this box all the height left after the optional content below it, so
        // the message stays centred in the space above that content.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            EmptyStateMessage(
                modifier = Modifier.align(Alignment.Center),
                caption = stringResource(id = StringResources.PTP_SEARCH_TRAINS_NO_SOLUTION)
            )
        }
        // With no content, the box fills the whole column.
        content?.invoke()
    }
}

@Composable
fun WeldaLorPTPSearchTrainsContentView(
    modifier: Modifier = Modifier,
    searchTrainInfos: List<ResultItem>,
    onClickSegmentInfo: (List<SegmentInfo>) -> Unit,
    onClickSort : (Int) -> Unit,
    onClickSolution: (String, DepartureStationInfo) -> Unit,
    moveTimeContent: @Composable (() -> Unit)? = null,
) {
    Column(
        modifier = modifier.fillMaxSize(),
    ) {
        // An empty list shows only EmptyView, so no title row or sort label is drawn in that case.
        if(searchTrainInfos.isEmpty()) {
            EmptyView(content = moveTimeContent)
        } else {
            LazyColumnView(
                modifier = Modifier.fillMaxWidth(),
                contents = searchTrainInfos,
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 10.dp)
            ) { item, _ ->
                when(item) {
                    is ResultItem.Title -> PTPSearchTrainsTitleView(
                        modifier = Modifier.fillMaxWidth(),
                        viewData = item,
                        onClickSort = onClickSort
                    )
                    is ResultItem.SolutionCard -> PTPSearchTrainSolutionCardView(
                        modifier = Modifier.fillMaxWidth(),
                        viewData = item,
                        onClickSegmentInfo = onClickSegmentInfo,
                        onClickSolution = onClickSolution
                    )
                    is ResultItem.MoveTime -> moveTimeContent?.invoke()
                }
            }
        }

    }
}
