/*
 * Lays out a two-pane area picker: a 140dp list of parent areas on the left and, filling the rest
 * of the row, the children of whichever parent is selected. The selected index lives here and
 * changes only through taps reported by the parent list. That index decides which child list is
 * handed to AccommodationAreasByChildView.
 */
package accommodation.areas.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.accommodation.area.AccommodationAreaViewData
import app.ui.edgetoedge.SizeClass
import kr.co.belrato.core.model.filters.AccommodationDestinationData

@Composable
fun AccommodationAreasContentView(
    modifier: Modifier = Modifier,
    devicePosture: SizeClass,
    areas: List<AccommodationAreaViewData>,
    onClickArea: (AccommodationDestinationData.Areas) -> Unit,
) {
    // Nothing is drawn for an empty list, which also keeps areas[index] below from being read on
    // an empty list.
    if (areas.isEmpty()) return
    // The index is saved across configuration changes and reset to 0 whenever a different areas
    // list arrives. This keeps areas[index] in range after the list shrinks.
    var index by rememberSaveable(areas) { mutableIntStateOf(0) }
    // Rebuilt whenever areas or index change, so a parent tap swaps the child pane to that
    // parent's children.
    val areaList: MutableState<List<AccommodationDestinationData.Areas>> =
        remember(areas, index) { mutableStateOf(areas[index].children) }
    Row(
        modifier = modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        AccommodationAreasByParentView(
            modifier = Modifier.width(140.dp),
            parents = areas,
            selectedIndex = index,
            onClickParent = { ind -> index = ind },
        )
        // weight(1f) gives the child pane all the width left after the 140dp parent column.
        AccommodationAreasByChildView(
            modifier = Modifier.weight(1f),
            devicePosture = devicePosture,
            children = areaList.value,
            onClickArea = onClickArea,
        )
    }
}
