/*
 * Shows SyneLinItem entries as clustered price markers on a Google map and reports taps back to
 * the caller. The camera is centred on initLocation at zoom 13 when the map first loads, and a
 * saveable flag records that this has happened. Tapping a cluster zooms one level in toward it,
 * and tapping a single item pans to it. Both taps pass the tapped items to onClickMapItems. Single
 * items are drawn as a price pill, and clusters show their lowest price followed by "~" with an
 * item-count badge.
 */
package synelin

import app.accommodation2.SyneLinItem
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.clustering.Clustering
import format.formatTwoDecimals
import format.withYenSign
import kotlinx.coroutines.launch
import map.rememberMapCameraPositionState
import theme.AppTheme
import app.typography.ColorPaletteB
import ui.loading.backgroundWithBorder
import ui.loading.launchEffectOnce

@Composable
fun SyneLinContentView(
    modifier: Modifier = Modifier,
    initLocation: LatLng,
    syneLinItems: List<SyneLinItem>,
    onClickMapItems: (List<SyneLinItem>) -> Unit
) {
    val scope = rememberCoroutineScope()
    val cameraPositionState = rememberMapCameraPositionState()
    // Survives recreation so the camera is only auto-centred on the first map load
    var mapLoadedOnce by rememberSaveable { mutableStateOf(false) }

    // This effect is keyed on initLocation and the loaded flag, and it moves only while the flag
    // is true, so it never runs before the map exists. The first centring is left to onMapLoaded.
    launchEffectOnce(initLocation, mapLoadedOnce){
        if(mapLoadedOnce) cameraPositionState.move(CameraUpdateFactory.newLatLngZoom(initLocation, 13f))
    }

    GoogleMap(
        modifier = modifier.fillMaxWidth(),
        cameraPositionState = cameraPositionState,
        uiSettings = MapUiSettings(zoomControlsEnabled = true),
        onMapLoaded = {
            if (!mapLoadedOnce) {
                // move jumps without animation, so the map opens already framed on initLocation.
                cameraPositionState.move(CameraUpdateFactory.newLatLngZoom(initLocation, 13f))
            }
            mapLoadedOnce = true
        },
    ) {
        // The remember keys rebuild this handler only when the scope, the camera state or the
        // callback changes, which keeps a stable lambda for Clustering across recompositions.
        val onClusterClick: (Cluster<SyneLinItem>) -> Boolean = remember(scope, cameraPositionState, onClickMapItems){
            {
                // The animation runs in a coroutine so onClickMapItems fires at once instead of
                // waiting the 1000 ms. For example, a tap at zoom 13 animates to zoom 14 centred
                // on the cluster.
                scope.launch {
                    cameraPositionState.animate(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(it.position.latitude, it.position.longitude),
                            (cameraPositionState.position.zoom + 1f),
                        ),
                        1000
                    )
                }
                onClickMapItems(it.items.toList())
                // Returning true marks the tap as consumed, so the map skips its default marker
                // handling.
                true
            }
        }
        val onClusterItemClick: (SyneLinItem) -> Boolean = remember(scope, cameraPositionState, onClickMapItems) {
            {
                scope.launch {
                    cameraPositionState.animate(
                        CameraUpdateFactory.newLatLng(LatLng(it.position.latitude, it.position.longitude)),
                        1000
                    )
                }
                // A single item is wrapped in a list, so the callback receives a list from both
                // kinds of tap.
                onClickMapItems(listOf(it))
                true
            }
        }
        Clustering(
            items = syneLinItems,
            onClusterClick = onClusterClick,
            onClusterItemClick = onClusterItemClick,
            clusterContent = { ClusterMarker(cluster = it) },
            clusterItemContent = { ClusterItemMarker(item = it) }
        )
    }
}

@Composable
private fun ClusterItemMarker(
    modifier: Modifier = Modifier,
    item: SyneLinItem
) {
    // The top and end padding outside the border matches ClusterMarker, so single and clustered
    // markers line up.
    Text(
        text = item.price.formatTwoDecimals().withYenSign(),
        modifier = modifier
            .padding(top = 10.dp, end = 11.dp)
            .backgroundWithBorder(
                cornerRadius = 30.dp,
                color = ColorPaletteB.colorB41,
                borderWidth = 2.dp,
                borderColor = ColorPaletteB.colorB05
            )
            .padding(horizontal = 10.dp, vertical = 8.dp),
        color = AppTheme.semanticColors.text.primary,
        style = AppTheme.typography.title
    )
}

@Composable
private fun ClusterMarker(
    modifier: Modifier = Modifier,
    cluster: Cluster<SyneLinItem>
) {
    // The title is keyed on the cluster and recomputed only when the cluster changes. If the
    // cluster has no items, minByOrNull gives null and the title is empty, so only "~" is shown.
    val title = rememberSaveable(cluster) {
        // Lowest price in the cluster, shown as its starting price
        val nearestPriceItem = cluster.items.minByOrNull { it.price }
        mutableStateOf(nearestPriceItem?.price?.formatTwoDecimals()?.withYenSign() ?: "")
    }
    Box(
        modifier = modifier
    ) {
        // The outer top and end padding leaves room in the Box for the count badge to overlap the
        // pill's corner.
        Text(
            text = title.value + "~",
            modifier = Modifier
                .padding(top = 10.dp, end = 11.dp)
                .backgroundWithBorder(
                    cornerRadius = 30.dp,
                    color = ColorPaletteB.colorB41,
                    borderWidth = 2.dp,
                    borderColor = ColorPaletteB.colorB05
                )
                .padding(horizontal = 10.dp, vertical = 8.dp),
            color = AppTheme.semanticColors.text.primary,
            style = AppTheme.typography.title
        )
        // The badge is aligned to the Box's top end, over the corner space left by the padding
        // above.
        Text(
            text = cluster.items.size.toString(),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .background(
                    color = AppTheme.semanticColors.background.surface,
                    shape = RoundedCornerShape(100.dp)
                )
                .padding(horizontal = 6.dp, vertical = 2.dp),
            color = AppTheme.semanticColors.text.secondary,
            style = AppTheme.typography.caption
        )
    }
}
