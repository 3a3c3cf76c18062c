/*
 * Shows area sections inside a ModalBottomView: a horizontally scrolling row of tab chips, a
 * divider, and the chosen tab's activities in a vertically scrolling column. The selected tab
 * index is local Compose state keyed on sections, so a new sections list starts again at the first
 * tab. One scrollState is handed both to ModalBottomView and to the activity column. That scroll
 * state is reset to the top whenever the selection changes. The content lambda receives onHide
 * from ModalBottomView, and an activity row calls it after reporting the tapped activity.
 */
package modal

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.components.Image
import app.ui.components.ModalBottomView
import app.ui.edgetoedge.roundedRippleClickable
import model.AreaCard

/**
 * A bottom sheet titled [title] with one tab per section and the selected section's activities
 * below. Tapping an activity hides the sheet and passes its id to [onClickActivity]; [onDismiss]
 * runs whenever the sheet goes away.
 */
@Composable
fun modalByAreaSections(
    modifier: Modifier = Modifier,
    title: String,
    sections: List<AreaCard.Section>,
    onClickActivity: (activityId: String) -> Unit,
    onDismiss: () -> Unit,
) {
    val scrollState = rememberScrollState()
    // remember(sections) starts again at index 0 when a different sections list arrives, so an
    // index left over from a longer old list does not linger. An empty list still leaves 0, which
    // the getOrNull below covers.
    var selected by remember(sections) { mutableIntStateOf(0) }
    // A new tab shows its list from the top.
    LaunchedEffect(selected) { scrollState.scrollTo(0) }

    // The same scrollState goes to ModalBottomView and to the activity column below, so both are
    // given one scroll position.
    ModalBottomView(
        modifier = modifier,
        scrollState = scrollState,
        title = title,
        onDismiss = onDismiss,
    ) { onHide ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each chip's colors depend only on whether its index equals selected. Tapping a chip
            // sets selected, which recomposes the chips and restarts the LaunchedEffect that
            // scrolls the list back to the top.
            sections.forEachIndexed { index, section ->
                val isSelected = index == selected
                Text(
                    text = section.title,
                    modifier = Modifier
                        .background(
                            if (isSelected) AppTheme.colors.primary else AppTheme.colors.background,
                            RoundedCornerShape(8.dp),
                        )
                        .border(1.dp, if (isSelected) AppTheme.colors.primary else AppTheme.colors.border, RoundedCornerShape(8.dp))
                        .roundedRippleClickable(8.dp, onClick = { selected = index })
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    color = if (isSelected) AppTheme.colors.onPrimary else AppTheme.colors.textPrimary,
                    style = AppTheme.typography.bodyStrong,
                )
            }
        }
        HorizontalDivider(color = AppTheme.semanticColors.background.divider)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // getOrNull and orEmpty make an empty sections list or an out-of-range index show no
            // rows instead of throwing. For example, with 2 sections and selected 0, only the
            // first section's activities are listed. Each row reports the activity id before
            // calling onHide.
            sections.getOrNull(selected)?.activities.orEmpty().forEach { activity ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .roundedRippleClickable(8.dp, onClick = {
                            onClickActivity(activity.id)
                            onHide()
                        })
                        .padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        modifier = Modifier
                            .size(56.dp)
                            .clip(RoundedCornerShape(8.dp)),
                        url = activity.imageUrl,
                    )
                    // The name gets the width left beside the fixed 56dp thumbnail and is cut off
                    // after two lines.
                    Text(
                        text = activity.name,
                        modifier = Modifier.weight(1f),
                        color = AppTheme.colors.textPrimary,
                        maxLines = 2,
                        style = AppTheme.typography.body,
                    )
                }
            }
        }
    }
}
