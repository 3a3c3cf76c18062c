/*
 * Shows a titled block of activity cards with a count line and a toggle that switches between a
 * full-width list and a two-column grid. HostBestSeller reads the device size class, holds the
 * chosen layout in one remembered state, and hands its current value to both the header and the
 * content. When the header's toggle reports a layout, updateLayoutType writes it into that state,
 * so the header and the content both recompose with the new value. A tap on a card reaches
 * onClickActivity.
 */
package app.host.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.booking.model.ListLayout
import app.res.StringIds
import app.typography.AppTheme
import valraTec.ActivityGridCardView
import valraTec.ActivityWideCardView
import activity.ActivityCardViewData
import ui.components.filters.CardTypeView as toggleCardType
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture

@Composable
fun HostBestSeller(
    modifier: Modifier = Modifier,
    activities: List<ActivityCardViewData>,
    onClickActivity: (Long) -> Unit
) {
    val sizeClass = rememberDevicePosture()
    // The state is keyed on sizeClass, so a change of size class drops the user's toggle choice
    // and restarts from that class's default.
    val layoutType = rememberSaveable(sizeClass) { createLayoutState(sizeClass) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp)
    ) {
        // The header and the content read the same state, so the toggle's shown choice always
        // matches the layout below it.
        HostBestSellerHeader(
            title = stringResource(StringIds.host_best_seller_title),
            count = activities.size,
            layout = getLayoutType(layoutType),
            onLayoutClick = { updateLayoutType(layoutType, it) }
        )
        HostBestSellerContent(
            layout = getLayoutType(layoutType),
            activities = activities,
            onClickActivity = onClickActivity
        )
    }
}

// Compact screens start with the wide list, medium screens with the grid.
private fun createLayoutState(sizeClass: SizeClass) =
    mutableStateOf(
        when (sizeClass) {
            SizeClass.Compact -> ListLayout.Wide
            SizeClass.Medium -> ListLayout.Grid
        }
    )

private fun getLayoutType(state: MutableState<ListLayout>) = state.value

private fun setLayoutType(state: MutableState<ListLayout>, layout: ListLayout) {
    state.value = layout
}

/**
 * Writing state.value here is what triggers recomposition of every reader of the layout, including
 * this composable.
 */
private fun updateLayoutType(state: MutableState<ListLayout>, layout: ListLayout) {
    setLayoutType(state, layout)
}

@Composable
private fun HostBestSellerContent(
    layout: ListLayout,
    activities: List<ActivityCardViewData>,
    onClickActivity: (Long) -> Unit
) {
    // Any layout other than Wide falls through to the grid branch.
    when (layout) {
        ListLayout.Wide ->
            activities.forEachIndexed { index, item ->
                ActivityWideCardView(
                    modifier = Modifier.fillMaxWidth(),
                    viewData = item,
                    onClickItem = { onClickActivity(item.id) }
                )

                // Dividers go only between cards, never after the last one. With 3 activities,
                // indices 0 and 1 get a divider and index 2 does not. An empty list draws nothing.
                if (index < activities.size - 1) {
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 10.dp),
                        color = AppTheme.borderColors.neutral.light
                    )
                }
            }

        else ->
            activities.chunked(2).forEach { rowItems ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    // chunked(2) gives rows of one or two items. With 5 activities the rows hold
                    // 2, 2 and 1. Each card takes weight 1f, so two cards split the row width
                    // equally.
                    rowItems.forEach { item ->
                        ActivityGridCardView(
                            modifier = Modifier.weight(1f),
                            viewData = item,
                            onClickItem = onClickActivity
                        )
                    }

                    // Keeps a lone card in the last row at half width.
                    if (rowItems.size < 2) {
                        // The spacer takes the empty second slot. Without it, the weight-1f card
                        // would stretch across the whole row.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
    }
}

@Composable
private fun HostBestSellerHeader(
    title: String,
    count: Int,
    layout: ListLayout,
    onLayoutClick: (ListLayout) -> Unit
) {
    Text(
        text = title,
        style = AppTheme.typography.title,
        color = AppTheme.colors.primary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp)
    )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f lets the count text take all the width left over, which pushes the toggle to
        // the row's right edge.
        Text(
            text = stringResource(StringIds.host_best_seller_count, count),
            style = AppTheme.typography.caption,
            color = AppTheme.colors.secondary,
            modifier = Modifier.weight(1f)
        )

        // The toggle shows the current layout and passes the chosen one to onLayoutClick. Nothing
        // changes until the caller updates the state.
        toggleCardType(
            cardType = layout,
            onChangeCardType = onLayoutClick
        )
    }
}
