/*
 * Lays items out in a full-width wrapping row, with the given gaps between items and between
 * wrapped lines, and draws each item in list order through the caller's content lambda.
 */
package tagsview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun TagsView(
    modifier: Modifier = Modifier,
    items: List<Any?>,
    horizontalSpacing: Dp = 6.dp,
    verticalSpacing: Dp = 6.dp,
    content: @Composable FlowRowScope.(Any?) -> Unit
) {

    // fillMaxWidth is chained after the caller's modifier, so the row always spans its available
    // width.
    FlowRow(
        modifier = modifier
            .fillMaxWidth(),

        horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
        verticalArrangement = Arrangement.spacedBy(verticalSpacing)

    ) {
        // Null items are passed to content too.
        items.forEach { item ->
            content(item)

        }
    }
}
