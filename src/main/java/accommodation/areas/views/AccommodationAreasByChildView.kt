/*
 * Shows a full-screen grid of child areas, one tappable row per area, and passes the tapped area
 * to onClickArea. The device posture sets the layout twice: it picks one column for Compact or two
 * for Medium, and it is handed to each row so the row's spacer either pushes the chevron to the
 * far edge or keeps it close to the name. buildAreaGrid fills the grid lazily, and each cell is
 * keyed by areaItemKey.
 */
package accommodation.areas.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.typography.AppTheme as WaugTheme
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.roundedRippleClickable
import kr.co.belrato.core.model.filters.AccommodationDestinationData

@Composable
fun AccommodationAreasByChildView(
    modifier: Modifier = Modifier,
    devicePosture: SizeClass,
    children: List<AccommodationDestinationData.Areas>,
    onClickArea: (AccommodationDestinationData.Areas) -> Unit,
) {
    // This shadows the parameter, so the caller's modifier comes first and fillMaxSize and the
    // theme background are added after it.
    val modifier = modifier
        .fillMaxSize()
        .background(WaugTheme.colors.background)

    // The when has no else branch, so it compiles only while SizeClass has just these two cases; a
    // new case needs a column count here and a spacer choice in ChildView.
    val gridCells = when(devicePosture) {
        SizeClass.Compact -> 1
        SizeClass.Medium -> 2
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(gridCells),
        modifier = modifier,
        content = {
            buildAreaGrid(
                children = children,
                devicePosture = devicePosture,
                onClickArea = onClickArea,
            )
        }
    )

}

private fun LazyGridScope.buildAreaGrid(
    children: List<AccommodationDestinationData.Areas>,
    devicePosture: SizeClass,
    onClickArea: (AccommodationDestinationData.Areas) -> Unit,
) {

    // Cells are built by index. Each click lambda captures that index's area, so a tap reports the
    // area that was shown in that cell.
    items(children.size, key = { index -> areaItemKey(children, index) }) { index ->

        val child = children[index]

        ChildView(
            devicePosture = devicePosture,
            areas = child,
            onClick = { onClickArea(child) },
        )
    }
}

/**
 * The index in the key keeps keys distinct even when two equal areas share a hash, which lazy
 * grids require; two identical areas at indexes 0 and 1 get different keys.
 */
private fun areaItemKey(
    list: List<AccommodationDestinationData.Areas>,
    index: Int,
): Any {

    val aid = list[index]
    // The key combines the item's hash with its position. For example, hash 100 at index 2 gives key
    // "100-2", so an item that moves gets a new key.
    return "${aid.hashCode()}-$index"
}

@Composable
private fun ChildView(
    modifier: Modifier = Modifier,
    devicePosture: SizeClass,
    areas: AccommodationDestinationData.Areas,
    onClick: () -> Unit,
) {
    // The ripple is applied before the padding, so the rounded touch area covers the padded space
    // as well as the text.
    Row(
        modifier
            .fillMaxWidth()
            .roundedRippleClickable(radius = 8.dp, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = areas.name,
            style = WaugTheme.typography.body,
            color = WaugTheme.colors.text,
        )

        // With weight(1f) the spacer takes all leftover width in a one-column Compact row, pushing
        // the chevron to the end; in Medium a fixed 8dp gap keeps it beside the name.
        Spacer(
            modifier = Modifier.then(
                when(devicePosture) {
                    SizeClass.Compact -> Modifier.weight(1f)
                    SizeClass.Medium -> Modifier.width(8.dp)
                }
            )
        )

        // icon
        Image(
            painter = painterResource(DrawableResources.chevronRight),
            contentDescription = null,
        )
    }
}
