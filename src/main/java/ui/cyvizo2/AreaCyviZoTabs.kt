/*
 * Renders a scrollable tab row of area sight names with the sight matching selectedAreaSightId
 * highlighted, and passes a newly tapped sight's id and name to the caller.
 */
package ui.cyvizo2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import area.cyvizo.AreaCyviZoViewData
import designsystem.scrollabletabrow.scrollableTabRowView

@Composable
fun AreaCyviZoTabsView(
    modifier: Modifier = Modifier,
    areaSights: List<AreaCyviZoViewData.AreaSight>,
    selectedAreaSightId: Long?,
    onClickAreaSight: (id: Long, sightName: String) -> Unit
) {
    // With no sights, nothing is drawn.
    if (areaSights.isEmpty()) {
        return
    }

    // Falls back to the first tab when the id is null or matches no sight. If ids repeat, the last
    // match wins, because the loop does not stop early.
    var selectedIndex = 0

    areaSights.forEachIndexed { index, areaSight ->
        if (selectedAreaSightId != null && areaSight.id == selectedAreaSightId) {
            selectedIndex = index
        }
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        scrollableTabRowView(
            modifier = Modifier.fillMaxWidth(),
            selectedTabIndex = selectedIndex,
            tabNames = areaSights.map { it.name },
            onClick = { index ->
                if (selectedIndex != index) {
                    selectedIndex = index
                    onClickAreaSight(
                        areaSights[selectedIndex].id,
                        areaSights[selectedIndex].name
                    )
                }
            }
        )
    }
}
