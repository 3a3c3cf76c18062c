package rentalcar.selectarea

import app.area.AreaSelection
import app.resources.StringResources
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

/**
 * The level and selection from AreaSelectionView go unchanged to onClickArea, and the toolbar's
 * back action calls onFinish.
 */
@Composable
fun RentalCarSelectAreaScreen(
    modifier: Modifier = Modifier,
    viewModel: AreaListViewModel = viewModel(),
    onFinish: () -> Unit,
    onClickArea: (level: Int, selectedCity: AreaSelection) -> Unit,
) {
    // The screen recomposes each time the view model emits a new area state.
    val area by viewModel.areaState.collectAsState()
    val posture = rememberDevicePosture()
    WaugLayoutScaffold(
        header = {
            ToolbarView(
                modifier = modifier,
                title = stringResource(StringResources.title_area_selection),
                onBackPressed = onFinish,
            )
        }, body = {
            area?.let {
                // This view is drawn only once the area state is non-null. Until then the body is
                // empty and only the toolbar shows.
                AreaSelectionView(
                    modifier = modifier,
                    posture = posture,
                    area = it,
                    onSelectItem = onClickArea,
                )
            }
        }, modifier = modifier
    )
}
