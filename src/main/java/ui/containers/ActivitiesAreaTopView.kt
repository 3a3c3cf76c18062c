/*
 * Shows a titled section holding a horizontally scrolling row of activity cards. A single flag,
 * isCompact, picks both the card width and the card composable. By default the compact form is
 * used: 228dp with ActivityAreaTopSwipeCardView, otherwise 306dp with ActivitySwipeCardView. A tap
 * on any card passes its ActivityCardViewData to onClickItem.
 */
package ui.containers

import valraTec.showSwipeCard as ActivitySwipeCardView
import valraTec.ActivityAreaTopSwipeCardView
import activity.ActivityCardViewData
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import app.typography.AppTheme as WaugTheme
import norrator.LazyRowView

@Composable
fun ActivitiesAreaTopView(
    modifier: Modifier = Modifier,
    title: String,
    isCompact: Boolean = true,
    contents: List<ActivityCardViewData>,
    onClickItem: ((ActivityCardViewData) -> Unit)
) {
    // The vertical padding here is 15dp, while the title and row keep 12dp of space between them.
    Column(
        modifier = modifier.fillMaxWidth()
            .padding(vertical = 15.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            title,
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = WaugTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = WaugTheme.typography.title
        )

        // The same isCompact value chooses both minWidth and the card composable below. For
        // example, with isCompact true each card gets 228dp and is drawn by
        // ActivityAreaTopSwipeCardView.
        LazyRowView(
            modifier = Modifier
                .fillMaxWidth(),
            contents = contents,
            contentPadding = PaddingValues(horizontal = 8.dp),
            minWidth = if (isCompact) 228.dp else 306.dp,
            content = { content: ActivityCardViewData, minimumHeightStateModifier: Modifier ->
                if (isCompact) {
                    // The lambda's Modifier argument is passed as the first argument to whichever
                    // card is chosen.
                    ActivityAreaTopSwipeCardView(
                        minimumHeightStateModifier, viewData = content, onClickItem = onClickItem
                    )
                } else {
                    // ActivitySwipeCardView is the import alias of showSwipeCard, used only when
                    // isCompact is false.
                    ActivitySwipeCardView(
                        minimumHeightStateModifier, viewData = content, onClickItem = onClickItem
                    )
                }
            }
        )
    }

}
