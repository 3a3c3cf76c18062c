/*
 * Shows the child areas of one parent as a scrolling grid of tappable rows, each with the child's
 * title and a right chevron. AreaSelectionChildrenView picks the column count from the size class
 * and hands each child to ChildView, which turns a tap into a call to onClickArea with that
 * child's id and title. The size class also decides where the chevron sits in the row: pushed to
 * the far edge, or placed just after the title.
 */
package IC

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.area.AreaSelection
import app.res2.DrawableResources
import app.typography.AppTheme
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.roundedRippleClickable

@Composable
fun AreaSelectionChildrenView(
    modifier: Modifier = Modifier,
    devicePosture: SizeClass,
    bottomPadding: Dp = 0.dp,
    children: List<AreaSelection.AreaParent.AreaChild>,
    onClickArea: (id: Long, title: String) -> Unit,
) {
    // Compact gives one full-width column and Medium two, so on Medium each row is half the grid
    // width.
    LazyVerticalGrid(
        columns = GridCells.Fixed(
            when (devicePosture) {
                SizeClass.Compact -> 1
                SizeClass.Medium -> 2
            }
        ),
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background),
        contentPadding = PaddingValues(bottom = bottomPadding),
    ) {
        // Rows are keyed by child id so that each row keeps its state when the list changes order;
        // ids must be unique within children, because the lazy grid rejects duplicate keys.
        items(
            count = children.size,
            key = { index -> children[index].id },
        ) { index ->
            val child = children[index]
            ChildView(
                devicePosture = devicePosture,
                child = child,
                onClick = { onClickArea(child.id, child.title) },
            )
        }
    }
}

@Composable
private fun ChildView(
    modifier: Modifier = Modifier,
    devicePosture: SizeClass,
    child: AreaSelection.AreaParent.AreaChild,
    onClick: () -> Unit,
) {
    // The clickable comes before the padding, so the whole padded row, not only its content, is
    // the rounded tap and ripple area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .roundedRippleClickable(cornerRadius = 8.dp, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = child.title,
            color = AppTheme.colors.text,
            style = AppTheme.typography.body,
        )

        // In Compact the weighted spacer takes all free width and pushes the chevron to the row's
        // end; in Medium a fixed 8 dp gap keeps it beside the title.
        Spacer(
            modifier = if (devicePosture == SizeClass.Compact) {
                Modifier.weight(1f)
            } else {
                Modifier.width(8.dp)
            }
        )

        // With a null description, accessibility services skip the chevron and read only the
        // title.
        Image(
            painter = painterResource(DrawableResources.chevronRight),
            contentDescription = null,
        )
    }
}
