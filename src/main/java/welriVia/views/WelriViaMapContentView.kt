package welriVia.views

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.goodsmap.filterByCategoryId
import app.nearby.NearActivityMarker
import app.nearby.NearActivityViewData
import app.nearby.WelriViaCategoriesViewData
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import welriVia.scaffold.WelriViaMapScaffold

/**
 * The nearby-activities map: the category tabs on top, a marker per activity of the chosen
 * category (all of them while the first tab is chosen), and the map controls of
 * [WelriViaMapScaffold]. The camera starts on [initialLatLng] at [zoom] when given; otherwise the
 * scaffold centres it on the device. Tapping a marker passes its activity to [onClickActivity].
 */
@Composable
fun WelriViaMapContentView(
    modifier: Modifier = Modifier,
    title: String?,
    initialLatLng: LatLng?,
    zoom: Float,
    activities: WelriViaCategoriesViewData,
    activityList: List<NearActivityViewData>,
    onMapPermissionError: () -> Unit,
    onRequestWelriVia: (LatLng, LatLng) -> Unit,
    onClickActivity: (NearActivityMarker) -> Unit,
) {
    val cameraPositionState = rememberCameraPositionState {
        if (initialLatLng != null) {
            position = CameraPosition.fromLatLngZoom(initialLatLng, zoom)
        }
    }
    // Null stands for every category.
    var selectedCategoryId by rememberSaveable { mutableStateOf<Long?>(null) }
    val markers = remember(activityList, selectedCategoryId) {
        activityList.filterByCategoryId(selectedCategoryId)
    }

    WelriViaMapScaffold(
        modifier = modifier,
        bottomPadding = 0.dp,
        selectedMarkerTitle = title,
        selectedMarkerLatLng = initialLatLng,
        selectedMarkerZoom = zoom,
        cameraPositionState = cameraPositionState,
        nearActivityMapItems = markers,
        onRequestPermission = onMapPermissionError,
        onRefreshActivities = onRequestWelriVia,
        foreground = {
            categoriesView(
                modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth(),
                viewData = activities,
                onClickAllCategory = { selectedCategoryId = null },
                onClickCategory = { categoryId -> selectedCategoryId = categoryId },
            )
        },
    ) {
        markers.forEach { marker ->
            Marker(
                state = MarkerState(position = marker.position),
                title = marker.title,
                onClick = {
                    onClickActivity(marker)
                    false
                },
            )
        }
    }
}
