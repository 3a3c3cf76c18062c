/*
 * Shows the area selection screen: a toolbar with a back action, and below it the areas held by
 * AreaListViewModel. The view model's areaState is collected as Compose state, so each new value
 * recomposes the content. While that value is null, the content slot stays empty. Back presses and
 * area clicks go straight to the caller's callbacks without any handling here.
 */
package rentalcar.selectarea

import app.area.AreaSelection
import app.res2.StringResources
import app.ui.collapse.WaugLayoutScaffold
import app.ui.edgetoedge.rememberDevicePosture
import toolbar.ToolbarView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import rentalcar.arealist.AreaListViewModel
import rentalcar.selectarea.views.AreaSelectionView

@Composable
fun RentalCarSelectAreaScreen(
    modifier: Modifier = Modifier,
    viewModel: AreaListViewModel = viewModel(),
    onFinish: () -> Unit,
    onClickArea: (areaId: Long, areaTitle: String) -> Unit,
) {
    // collectAsState is called without an initial value, which requires areaState to be a
    // StateFlow, so the first frame uses its current value.
    val area by viewModel.areaState.collectAsState()
    val posture = rememberDevicePosture()
    // The same caller modifier is passed to the scaffold, the toolbar and AreaSelectionView, so
    // any padding or size in it applies at each of those levels.
    WaugLayoutScaffold(
        topBar = {
            ToolbarView(
                modifier = modifier,
                title = stringResource(StringResources.title_area_selection),
                onBack = onFinish,
            )
        }, content = {
            area?.let {
                AreaSelectionView(
                    modifier = modifier,
                    devicePosture = posture,
                    areaSection = it,
                    onClickArea = onClickArea,
                )
            }
        }, modifier = modifier
    )
}
