/*
 * Shows a two-pane area picker: a column of parent entries beside the children of the parent that
 * is selected. Tapping a parent only changes the remembered index, which recomposes the children
 * pane. Tapping a child passes its Long and String straight to onClickArea.
 */
package rentalcar.selectarea.views

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.area.AreaSelection
import IC.AreaSelectionChildrenView
import app.areaselect.view.AreaSelectionParentView as areaParentView
import app.ui.edgetoedge.SizeClass

@Composable
fun AreaSelectionView(
    modifier: Modifier = Modifier,
    devicePosture: SizeClass,
    dp: Dp = 0.dp,
    areaSection: AreaSelection,
    onClickArea: (Long, String) -> Unit
) {
    // The index is keyed on areaSection, so a new AreaSelection drops the saved index and starts
    // again at the first parent. For the same AreaSelection, the index survives recomposition and
    // activity recreation.
    var selectedIndex by rememberSaveable(areaSection) { mutableIntStateOf(0) }
    Row(modifier = modifier.fillMaxWidth()) {
        // Both panes get the same bottom padding dp.
        areaParentView(
            bottomPadding = dp,
            viewData = areaSection.areaSelectionData,
            selectedIndex = selectedIndex,
            onClickCountry = {
                selectedIndex = it
            }
        )
        // Reads areaSelectionData by index, so the list must hold at least one parent. weight(1f)
        // gives the children the width left beside the parents' column.
        AreaSelectionChildrenView(
            modifier = Modifier.weight(1f),
            devicePosture = devicePosture,
            bottomPadding = dp,
            children = areaSection.areaSelectionData[selectedIndex].children,
            onClickArea = onClickArea
        )
    }
}
