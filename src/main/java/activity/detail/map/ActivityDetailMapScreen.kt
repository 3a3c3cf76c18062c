/*
 * Shows a Google map of one activity and the activities around it, fed by the view model's map
 * data flow, with a bottom card for whichever marker is selected. The composable holds the
 * selection, the three marker icons and a saveable Boolean flag in Compose state. It passes that
 * state to the plain top-level helpers below, which only read or write it. The flag starts false
 * and turns true once the map first loads and the camera has been framed; that change is what lets
 * the icon effect decode its bitmaps. Whenever the map data or the flag changes, the selection is
 * reset to the main activity.
 */
package activity.detail.map

import activity.ActivityCardViewData
import valraTec.showActivityMapCard
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.goods.GoodsActivityViewModel
import app.res.DrawableIds
import app.res.StringIds
import app.res2.DrawableResources
import app.ui.edgetoedge.rememberDevicePosture
import app.ui.map.rememberMapCameraPositionState as rememberAppCameraPositionState
import app.ui.collapse.AppLayoutScaffold
import ui.loading.SpinnerLoading
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberMarkerState
import toolbar.ToolbarView
import kotlinx.coroutines.launch

/**
 * goodsId reaches the Hilt view model factory through createViewModel; onFinish closes the screen,
 * and onClickGoodsCard receives the id of any card other than the main activity's.
 */
@Composable
fun ActivityDetailMapScreen(
    modifier: Modifier = Modifier,
    goodsId: Long,
    viewModel: GoodsActivityViewModel = hiltViewModel<GoodsActivityViewModel, GoodsActivityViewModel.Factory>(
        creationCallback = { factory -> createViewModel(goodsId, factory) }
    ),
    onFinish: () -> Unit,
    onClickGoodsCard: ( id: Long) -> Unit,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val coroutineScope = rememberCoroutineScope()
    val cameraPositionState = rememberAppCameraPositionState()

    val devicePosture = rememberDevicePosture()
    // While this loading flow is true, a spinner is drawn in the scaffold overlay.
    val cardVisible by viewModel.loading.collectAsState()
    val mapState by viewModel.activityMapData.collectAsState()

    // Saveable, so after the activity is recreated the flag is still true and onMapLoaded skips
    // reframing the camera.
    var cameraMoving by rememberSaveable { createCameraMovingState() }
    // The three icon states stay null until the icon effect runs with the flag true.
    val pinIcon = remember { mutableStateOf<BitmapDescriptor?>(null) }
    val selectedPinIcon = remember { mutableStateOf<BitmapDescriptor?>(null) }
    val clusterIcon = remember { mutableStateOf<BitmapDescriptor?>(null) }
    // Drives both the bottom card and the selected marker icon; null hides the card.
    val selectedItem = remember { mutableStateOf<ActivityCardViewData?>(null) }

    BackHandler {
        handleBackPress(onFinish, selectedItem)
    }

    // Keyed on the flag: while it is false the effect returns a no-op result. Once it is true, the
    // bitmaps are decoded and later recycled when the key changes or the screen leaves
    // composition.
    DisposableEffect(cameraMoving) {
        createIconsEffect(
            density = density,
            context = context,
            cameraMoving = cameraMoving,
            pinIcon = pinIcon,
            selectedPinIcon = selectedPinIcon,
            clusterIcon = clusterIcon,
        )
    }

    // Any event from the view model, whatever its value, closes the screen; the collector runs as
    // long as the composition does.
    LaunchedEffect(Unit) {
        launch {
            viewModel.events.collect {
                onFinish()
            }
        }
    }
    // Reads the flow's current value rather than the collected mapState. It selects the main
    // activity on every key change, so the flag turning true after the first load also replaces
    // any marker the user picked earlier.
    LaunchedEffect(mapState, cameraMoving) {
        viewModel.activityMapData.value?.let { mapState ->
            selectItem(selectedItem, mapState.activity)
        }
    }

    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(StringIds.activityMapTitle),
                navigationIcon = DrawableResources.back,
                onBack = onFinish
            )
        },
        bottomBar = {
            val itemModifier = Modifier.align(Alignment.BottomCenter).padding(horizontal = 8.dp).padding(bottom = 20.dp)
            val itemLaundryState = selectedItem.value
            if (itemLaundryState != null) {
                showActivityMapCard(
                    modifier = itemModifier,
                    devicePosture = devicePosture,
                    viewData = itemLaundryState,
                    onClickItem = { id ->
                        // 点击当前活动卡片时关闭页面
                        if (mapState?.activity?.id == id) {
                            onFinish()
                        } else {
                            onClickGoodsCard(id)
                        }
                    },
                )
            }
        },
        overlay = {
            if (cardVisible) {
                SpinnerLoading()
            }
        }
    ) {
        // Nothing is drawn in the body until map data arrives; the spinner overlay does not depend
        // on this.
        val mapData = mapState ?: return@AppLayoutScaffold
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            onMapClick = {
                // 点击地图空白处关闭详情卡片
                selectedItem.value = null
            },
            onMapLoaded = {
                if (!cameraMoving) {
                    // Framing happens only on the first load. With surrounding entries, it fits
                    // all of them plus the main activity with 48 px of padding; otherwise it
                    // centres the main activity at zoom 13. The flag is set true afterwards in
                    // either case.
                    if (mapData.welriVia.isNotEmpty()) {
                        val boundsBuilder = LatLngBounds.Builder()
                        mapData.welriVia.forEach { cluster ->
                            boundsBuilder.include(
                                LatLng(cluster.latitude, cluster.longitude)
                            )
                        }
                        // The main activity is added separately, so the bounds cover it even when
                        // it lies outside the surrounding entries.
                        boundsBuilder.include(
                            LatLng(
                                mapData.activity.latitude,
                                mapData.activity.longitude
                            )
                        )
                        cameraPositionState.move(
                            CameraUpdateFactory.newLatLngBounds(
                                boundsBuilder.build(),
                                48
                            )
                        )
                    } else {
                        cameraPositionState.move(
                            CameraUpdateFactory.newLatLngZoom(
                                LatLng(
                                    mapData.activity.latitude,
                                    mapData.activity.longitude
                                ),
                                13f
                            )
                        )
                    }
                }
                cameraMoving = true
            }
        ) {
            // 周边活动标记
            mapData.welriVia.forEach { cluster ->
                // 使用 rememberMarkerState 创建 MarkerState
                val clusterMarkerState = rememberMarkerState(
                    key = cluster.hashCode().toString(),
                    position = LatLng(cluster.latitude, cluster.longitude),
                )
                // The marker state is keyed by the entry's hashCode, so an entry whose data
                // changes gets a fresh state at its new position.
                Marker(
                    state = clusterMarkerState,
                    anchor = Offset(0.5f, 0.5f),
                    icon = if (selectedItem.value?.id == cluster.id) {
                        // A surrounding marker shows the selected icon when its id matches the
                        // selection; the main activity marker below always uses pinIcon.
                        selectedPinIcon.value
                    } else {
                        clusterIcon.value
                    },
                    onClick = { marker ->
                        selectedItem.value = cluster
                        coroutineScope.launch {
                            // Recentres on the tapped marker at the current zoom over one second.
                            // The true returned after the launch consumes the click, so the map's
                            // default marker handling does not also run.
                            cameraPositionState.animate(
                                update = CameraUpdateFactory.newLatLngZoom(
                                    marker.position,
                                    cameraPositionState.position.zoom
                                ),
                                durationMs = 1000 // 动画时长 1 秒
                            )
                        }
                        true
                    }
                )
            }

            // 当前活动标记
            val mapDataMarkerState = rememberMarkerState(
                key = mapData.activity.hashCode().toString(),
                position = LatLng(mapData.activity.latitude, mapData.activity.longitude),
            )
            // Tapping the main activity selects it and shows its card, but its icon stays pinIcon
            // whether it is selected or not.
            Marker(
                state = mapDataMarkerState,
                anchor = Offset(0.5f, 0.5f),
                icon = pinIcon.value,
                onClick = { marker ->
                    selectedItem.value = mapData.activity
                    coroutineScope.launch {
                        cameraPositionState.animate(
                            update = CameraUpdateFactory.newLatLngZoom(
                                marker.position,
                                cameraPositionState.position.zoom
                            ),
                            durationMs = 1000 // 动画时长 1 秒
                        )
                    }
                    true
                }
            )
        }
    }
}

/**
 * Passed as Hilt's creation callback so the view model is built for this screen's goodsId.
 */
fun createViewModel(
    goodsId: Long,
    factory: GoodsActivityViewModel.Factory,
): GoodsActivityViewModel = factory.create(goodsId)

/**
 * Called from the LaunchedEffect with the main activity; a null item clears the card.
 */
fun selectItem(
    selectedItem: MutableState<ActivityCardViewData?>,
    item: ActivityCardViewData?,
) {
    selectedItem.value = item
}

/**
 * A back press with a card selected only clears the selection; a press with nothing selected
 * closes the screen.
 */
fun handleBackPress(
    onFinish: () -> Unit,
    selectedItem: MutableState<ActivityCardViewData?>,
) {
    if (getSelectedItem(selectedItem) != null) {
        setSelectedItem(selectedItem, null)
    } else {
        onFinish()
    }
}

/**
 * All three icons share one size, truncated to whole pixels: at density 2.0 each is 32 by 44 px,
 * and at 2.625 each is 42 by 57 px because 57.75 is truncated. While the flag is false, nothing is
 * decoded.
 */
fun createIconsEffect(
    density: Density,
    context: Context,
    cameraMoving: Boolean,
    pinIcon: MutableState<BitmapDescriptor?>,
    selectedPinIcon: MutableState<BitmapDescriptor?>,
    clusterIcon: MutableState<BitmapDescriptor?>,
): DisposableEffectResult {
    if (cameraMoving) {
        val scaledWidth = with(density) { 16.dp.toPx() }.toInt()
        val scaledHeight = with(density) { 22.dp.toPx() }.toInt()
        val pinBitmap = loadScaledBitmap(
            context = context,
            resId = DrawableIds.pin,
            width = scaledWidth,
            height = scaledHeight,
        )
        val selectedPinBitmap = loadScaledBitmap(
            context = context,
            resId = DrawableIds.selectedPin,
            width = scaledWidth,
            height = scaledHeight,
        )
        val clusterBitmap = loadScaledBitmap(
            context = context,
            resId = DrawableIds.clusterPin,
            width = scaledWidth,
            height = scaledHeight,
        )
        setPinIcon(pinIcon, BitmapDescriptorFactory.fromBitmap(pinBitmap))
        setSelectedPinIcon(selectedPinIcon, BitmapDescriptorFactory.fromBitmap(selectedPinBitmap))
        setClusterIcon(clusterIcon, BitmapDescriptorFactory.fromBitmap(clusterBitmap))
        return BitmapIconsDisposable(
            pinBitmap = pinBitmap,
            selectedPinBitmap = selectedPinBitmap,
            clusterBitmap = clusterBitmap,
        )
    }
    return NoOpDisposable()
}

/**
 * Starts false so that the first onMapLoaded frames the camera.
 */
fun createCameraMovingState(): MutableState<Boolean> {
    return mutableStateOf(false)
}

/**
 * Decodes the drawable at its resource size, then scales it with filtering turned off, which gives
 * nearest-neighbour sampling.
 */
fun loadScaledBitmap(context: Context, resId: Int, width: Int, height: Int): Bitmap {
    val originalBitmap = BitmapFactory.decodeResource(context.resources, resId)
    return Bitmap.createScaledBitmap(originalBitmap, width, height, false)
}

fun setPinIcon(
    pinIcon: MutableState<BitmapDescriptor?>,
    value: BitmapDescriptor?,
) {
    pinIcon.value = value
}

fun setSelectedPinIcon(
    selectedPinIcon: MutableState<BitmapDescriptor?>,
    value: BitmapDescriptor?,
) {
    selectedPinIcon.value = value
}

fun setClusterIcon(
    clusterIcon: MutableState<BitmapDescriptor?>,
    value: BitmapDescriptor?,
) {
    clusterIcon.value = value
}

/**
 * This getter and the setter below are the accessors handleBackPress uses on the selection state.
 */
fun getSelectedItem(selectedItem: MutableState<ActivityCardViewData?>): ActivityCardViewData? {
    return selectedItem.value
}

fun setSelectedItem(selectedItem: MutableState<ActivityCardViewData?>, value: ActivityCardViewData?) {
    selectedItem.value = value
}
