/*
 * Draws the left column of parent areas as a vertical list of clickable name rows. The selected
 * row is filled with the foreground color and its text switches to the background color.
 * AccommodationAreasByParentView passes each parent and its index to ParentView, which picks that
 * row's background from how its index relates to selectedIndex, and then appends a spacer box
 * after the last row. Taps only report an index through onClickParent, so the highlight moves only
 * when the caller passes a new selectedIndex.
 */
package accommodation.areas.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.accommodation.area.AccommodationAreaViewData
import app.typography.AppTheme
import norrator.LazyColumnView

/**
 * Selection is held by the caller, and a selectedIndex outside parents fills no row.
 */
@Composable
fun AccommodationAreasByParentView(
    modifier: Modifier = Modifier,
    parents: List<AccommodationAreaViewData>,
    selectedIndex: Int,
    onClickParent: (Int) -> Unit,
) {
    LazyColumnView(
        modifier = modifier
            .fillMaxHeight()
            .background(AppTheme.colors.background),
        contents = parents,
        content = { parent, index: Int ->
            ParentView(
                name = (parent as AccommodationAreaViewData).name,
                index = index,
                selectedIndex = selectedIndex,
                onClick = {
                    onClickParent(index)
                },
            )
            if (parents.size - 1 == index) {
                // The 59dp box after the last row continues the column. When the last row is
                // selected, its top-end corner is rounded to match what ParentView does for the
                // row below a selection. For example, with 4 parents and selectedIndex 3, the box
                // curves up into row 3.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(59.dp)
                        .then(
                            if (selectedIndex == parents.size - 1) {
                                // Painting the foreground first and the rounded background over it
                                // leaves only the cut-out corner showing the foreground color.
                                Modifier
                                    .background(AppTheme.colors.foreground)
                                    .background(
                                        color = AppTheme.colors.background,
                                        shape = RoundedCornerShape(
                                            topEnd = 20.dp,
                                        ),
                                    )
                            } else {
                                Modifier
                                    .background(AppTheme.colors.background)
                            },
                        ),
                )
            }
        },
    )
}

@Composable
private fun ParentView(
    modifier: Modifier = Modifier,
    name: String,
    index: Int,
    selectedIndex: Int,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Remembered per row so the click handler keeps one interaction source across
        // recompositions. It is paired with a null indication, so taps show no ripple.
        val interactionSource = remember { MutableInteractionSource() }

        // Items next to the selected one get a rounded corner facing it.
        val background = when {
            selectedIndex == index -> Modifier
                .background(AppTheme.colors.foreground)
            // The index > 0 guard stops row 0 from matching when selectedIndex is -1. With
            // selectedIndex 2, row 3 lands here and gets its top-end corner rounded.
            index > 0 && selectedIndex == index - 1 -> {
                Modifier
                    .background(AppTheme.colors.foreground)
                    .background(
                        color = AppTheme.colors.background,
                        shape = RoundedCornerShape(
                            topEnd = 20.dp,
                        ),
                    )
            }

            // The row just above the selection rounds its bottom-end corner instead, for example
            // row 1 when selectedIndex is 2.
            selectedIndex == index + 1 -> {
                Modifier
                    .background(AppTheme.colors.foreground)
                    .background(
                        color = AppTheme.colors.background,
                        shape = RoundedCornerShape(
                            bottomEnd = 20.dp,
                        ),
                    )
            }

            else -> {
                Modifier
            }
        }
        // Because clickable comes before the background and padding, the whole padded row takes
        // the tap, not just the text, and the background fills the padding too.
        Row(
            modifier =
                Modifier
                    .clickable(interactionSource = interactionSource, indication = null) {
                        onClick()
                    }
                    .then(background)
                    .padding(
                        vertical = 20.dp,
                        horizontal = 16.dp,
                    ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // On the selected row the text color flips to the background color so it stays
            // readable against the foreground fill.
            Text(
                modifier =
                    Modifier
                        .fillMaxWidth(),
                text = name,
                style = AppTheme.typography.body,
                color = if (selectedIndex == index) AppTheme.colors.background else AppTheme.colors.foreground,
            )
        }
    }
}
