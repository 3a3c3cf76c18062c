/*
 * Draws a 140dp-wide column of parent areas in which the row at selectedIndex is filled and its
 * neighbours curve into it like a tab. AreaSelectionParentView passes each AreaParent and its
 * index to ItemView, which picks the row background only by comparing index with selectedIndex and
 * reports taps through onClickCountry with that index. No selection is stored here, so the caller
 * must supply a new selectedIndex to move the highlight.
 */
package app.areaselect.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.area.AreaSelection
import app.typography.AppTheme
import norrator.LazyColumnView

@Composable
fun AreaSelectionParentView(
    modifier: Modifier = Modifier,
    bottomPadding: Dp,
    viewData: List<AreaSelection.AreaParent>,
    selectedIndex: Int,
    onClickCountry: (Int) -> Unit,
) {
    // Each item arrives as a general type, hence the cast to AreaParent, and the remembered lambda
    // keeps one instance per callback and index across recompositions.
    LazyColumnView(
        modifier = modifier
            .width(140.dp)
            .fillMaxHeight()
            .background(AppTheme.colors.surface),
        contentPadding = PaddingValues(bottom = bottomPadding),
        contents = viewData,
        content = { country, index ->
            val cached = remember(onClickCountry, index) { { onClickCountry(index) } }
            ItemView(
                name = (country as AreaSelection.AreaParent).name,
                index = index,
                selectedIndex = selectedIndex,
                onClick = cached,
            )

            // last index check (for rounded end)
            if (viewData.size - 1 == index) {
                // When the last item is selected, this 59dp spacer acts as the row below it and
                // gets the topEnd curve; otherwise it just continues the plain surface.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(59.dp)
                        .then(
                            if (selectedIndex == viewData.size - 1)
                                Modifier.background(AppTheme.colors.onSurface)
                                    .background(AppTheme.colors.surface, RoundedCornerShape(topEnd = 20.dp))
                            else Modifier.background(AppTheme.colors.surface)
                        )
                )
            }
        },
    )
}

@Composable
fun ItemView(
    modifier: Modifier = Modifier,
    name: String,
    index: Int,
    selectedIndex: Int,
    textAlign: TextAlign = TextAlign.Start,
    onClick: () -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        val interactionSource = remember {
            MutableInteractionSource()
        }
        // Active State
        val activeModifier = when {
            // Example with selectedIndex 2: row 2 is solid onSurface, row 3 takes the next branch
            // with a rounded topEnd, and row 1 takes the one after with a rounded bottomEnd.
            selectedIndex == index -> Modifier.background(AppTheme.colors.onSurface)
            // The index > 0 guard stops row 0 from matching when selectedIndex is -1.
            index > 0 && selectedIndex == index - 1 -> Modifier
                .background(AppTheme.colors.onSurface)
                .background(AppTheme.colors.surface, RoundedCornerShape(topEnd = 20.dp))
            selectedIndex == index + 1 -> Modifier
                .background(AppTheme.colors.onSurface)
                .background(AppTheme.colors.surface, RoundedCornerShape(bottomEnd = 20.dp))
            else -> Modifier
        }
        // Because clickable comes before background and padding, the whole padded row is the tap
        // target, and indication null shows no ripple.
        Row(
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onClick() }
                )
                .then(activeModifier)
                .padding(horizontal = 16.dp, vertical = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Text turns surface-coloured on the selected row to contrast with its onSurface fill.
            Text(
                modifier = Modifier.weight(weight = 1f),
                text = name,
                color =
                if (selectedIndex == index) AppTheme.colors.surface
                else AppTheme.colors.onSurface,
                textAlign = textAlign,
                style = AppTheme.typography.body1
            )
        }
    }
}
