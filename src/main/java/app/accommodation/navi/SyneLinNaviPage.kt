/*
 * Shows a map screen of accommodations with a toolbar, a filter icon, an optional refresh snack
 * bar and a bottom modal for items picked from a marker. Values come from the view model's state
 * flows through collectAsState, so each change recomposes the affected slots. The page owns only
 * the marker selection. Every click is forwarded to the caller through the lambdas it passes in.
 */
package app.accommodation.navi

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import designsystem.R
import extensions.rippleClickable
import mapcontent.AccommodationMapContent
import mapload.MapLoadingView
import app.ui.mapload.RefreshSnackBar
import en.ModalByMapItemsByAccommodation
import app.ui.collapse.LayoutScaffold
import theme.AppTheme
import toolbar.ToolbarView
import app.accommodation.filter.AccommodationSearchViewModel

/**
 * showRefresh is controlled by the caller, so the snack bar stays until the caller changes it. The
 * selection lives in remember, not rememberSaveable, so it survives recomposition but is lost when
 * the page leaves composition or the configuration changes.
 */
@Composable
fun SyneLinNaviPage(
    modifier: Modifier = Modifier,
    showRefresh: Boolean,
    accommodationsViewModel: AccommodationSearchViewModel,
    onClickNaviIcon: () -> Unit,
    onClickFilter: () -> Unit,
    onClickAccommodation: (CardSize) -> Unit,
    onClickRefresh: () -> Unit,
    onClickCancelRefresh: () -> Unit,
) {
    // Read as a Boolean: true picks the active icon tint, false the inactive one.
    val filterSummary by accommodationsViewModel.filterSummary.collectAsState()
    // Despite its name, this value is passed as isLoading to MapLoadingView.
    val isNaviShown by accommodationsViewModel.loadingFlag.collectAsState()
    val latLng by accommodationsViewModel.mapCenter.collectAsState()
    // Passed as the map's initial marker list.
    val marker by accommodationsViewModel.nearbyAccommodations.collectAsState()
    // Items selected from a map marker; shown in the bottom modal while not null
    var list by remember { mutableStateOf<List<CardSize>?>(null) }

    // bottomContent renders only while list is non-null. A marker tap replaces list with that
    // marker's items, and the modal's close action sets it back to null, which removes the modal.
    LayoutScaffold(
        modifier,
        topBar = {
            // 액션바
            ToolbarView(
                title = stringResource(R.string.accommodation_map_title),
                onClickNaviIcon = onClickNaviIcon,
                actions = {
                    Icon(
                        painter = painterResource(R.drawable.ic_filter),
                        contentDescription = null,
                        modifier = Modifier
                            .rippleClickable(CircleShape, onClick = onClickFilter)
                            .padding(6.dp),
                        tint = if (filterSummary) {
                            // For example, a true filterSummary shows the filter icon in
                            // iconActive, signalling filters are applied.
                            AppTheme.colors.iconActive
                        } else {
                            AppTheme.colors.iconInactive
                        }
                    )
                }
            )
        },
        fabContent = {
            if (showRefresh) {
                // Both buttons only call the caller's lambdas. Align works here because the
                // fabContent slot provides a box scope, placing the bar at the bottom center.
                RefreshSnackBar(
                    message = stringResource(R.string.map_refresh_message),
                    btnText = stringResource(R.string.map_refresh_button),
                    onClickRefresh = onClickRefresh,
                    onClickCancelRefresh = onClickCancelRefresh,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(16.dp)
                )
            }
        },
        bottomContent = {
            list?.let { items ->
                ModalByMapItemsByAccommodation(
                    list = items,
                    onClickItem = onClickAccommodation,
                    onClickClose = { list = null }
                )
            }
        },
        content = {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // 지도 영역
                AccommodationMapContent(
                    centerLatLng = latLng,
                    initMarkerList = marker,
                    onItemsByMarker = {
                        items->
                        list = items
                    }
                )

                // Declared after the map inside the Box, so it draws on top of it, 10dp below the
                // top edge.
                MapLoadingView(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 10.dp),
                    isLoading = isNaviShown
                )
            }
        }
    )
}
