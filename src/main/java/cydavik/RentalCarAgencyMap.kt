/*
 * Shows rental car agencies on a map, with price markers, cluster labels and a card for the chosen
 * agency. The screen composable collects the loading, center-location and item flows from a view
 * model built with the given amount and date data, and hands them to the map view with slots for
 * the header, footer, markers, clusters and card. One retained selected agency both thickens the
 * matching marker's border and shows its card; tapping the map or pressing back clears it. When
 * the refresh timer completes, a refresh view appears, and confirming it clears state and reloads
 * the view model.
 */
package cydavik

import resources.R.string as Strings
import toolbar.ToolbarView
import app.ui.edgetoedge.roundedBackground
import app.agency.card.AgencyCardContentsViewData as AgencyCardContents
import rentalcar.area.RentalCarAreaViewModel
import rentalcar.area.RentalCarAreaViewModel.RentalCarAreaViewModelFactory
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import bB.AgencyCard
import com.google.maps.android.clustering.Cluster
import app.map2.PriceMarker
import ota.OTAMapView
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import carrental.views.RentalCarRefreshView
import app.ui.utils.refreshTimerHandler
import app.typography.AppTheme

/**
 * Draws one price pill; the selected agency's marker, matched by its id against itemId, gets a 2dp
 * primary-colored border, and every other marker gets 1dp in the border color.
 */
@Composable private fun ClusterItemMarker(
    modifier: Modifier = Modifier,
    item: PriceMarker,
    selectedAgency: AgencyCardContents?
) {
    val text = item.priceText
    val shape = 30.dp

    Text(
        text = text,
        modifier = modifier
            .roundedBackground(
                radius = shape,
                backgroundColor = AppTheme.colors.surface,
                borderWidth = if (selectedAgency?.id == item.itemId) 2.dp else 1.dp,
                borderColor = if (selectedAgency?.id == item.itemId) AppTheme.colors.primary else AppTheme.colors.border
            )
            .padding(horizontal = 12.dp, vertical = 10.dp),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.body
    )
}

/**
 * Labels a cluster with its item count and the price text of its cheapest non-zero item.
 */
@Composable private fun ClusterMarker(
    modifier: Modifier = Modifier,
    cluster: Cluster<PriceMarker>
) {
    // An empty cluster keeps "-" as its price text.
    var currentPriceText = "-"
    var priceText = 0.0
    // The first item seeds the value; later items only replace it with a lower non-zero amount
    cluster.items.forEachIndexed { index, item ->
        if (index == 0) {
            priceText = item.amount
            currentPriceText = item.priceText
        } else if (item.amount != 0.0 && priceText > item.amount) {
            priceText = item.amount
            currentPriceText = item.priceText
        }
    }
    Text(
        text = stringResource(Strings.cluster_count_with_price, cluster.items.size, currentPriceText),
        modifier = modifier
            .roundedBackground(
                radius = 16.dp,
                backgroundColor = AppTheme.colors.surface,
                borderColor = AppTheme.colors.border
            )
            .padding(horizontal = 12.dp, vertical = 10.dp),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.body,
        textAlign = TextAlign.Center
    )
}

/**
 * The Hilt factory callback passes amount and requiredDateData into the view model's creation.
 */
@Composable fun RentalCarAgencyMapScreen(modifier: Modifier = Modifier, amount: Long, requiredDateData: RequiredRentalCarDateData, viewModel: RentalCarAreaViewModel = hiltViewModel<RentalCarAreaViewModel, RentalCarAreaViewModelFactory>(creationCallback = { factory -> factory.create(amount, requiredDateData) }),
                                       onFinish: () -> Unit, onClickCard: (AgencyCardContents) -> Unit,) {
    val isLoading by viewModel.loading.collectAsState()
    val centerLocation by viewModel.centerLocation.collectAsState()
    val items by viewModel.rentalCarItems.collectAsState()
    // A null value means no card is shown and no marker is highlighted.
    var selectedAgency by retain { mutableStateOf<AgencyCardContents?>(null) }
    var showDialog by retain { mutableStateOf(false) }

    // On completion the timer only raises the flag that shows the refresh view in the footer.
    val onFinishSelectedAgency = refreshTimerHandler(
        onTimerComplete = {
            showDialog = true
        }
    )
    // Confirm action for the refresh view: it closes the card and the dialog, reloads through the
    // view model, then invokes the function returned by the timer handler.
    val agencyRegionClicked = {
        selectedAgency = null
        showDialog = false
        viewModel.refresh()
        onFinishSelectedAgency()
    }

    // The first back press closes an open card and only a second one leaves; the toolbar's back
    // button calls onFinish directly even while a card is open.
    BackHandler(
        onBack = {
            if (selectedAgency != null) {
                selectedAgency = null
            } else {
                onFinish()
            }
        }
    )

    // A marker tap picks the first item whose position equals the tapped one, and no match clears
    // the selection.
    OTAMapView(
        modifier = modifier,
        initLocation = centerLocation,
        items = items,
        isLoading = isLoading,
        onMapClick = {
            selectedAgency = null
        },
        onClickMaker = { position ->
            selectedAgency = items.firstOrNull { it.position == position }?.info
        },
        headerContent = {
            ToolbarView(
                title = stringResource(Strings.agency_map_title),
                onBack = onFinish
            )
        },
        footerContent = {
            if (showDialog) {
                // The third argument only hides the view, without refreshing.
                RentalCarRefreshView(Modifier.padding(16.dp).align(Alignment.Center), agencyRegionClicked, { showDialog = false })
            }
        },
        clusterItemContent = {
            ClusterItemMarker(
                item = it,
                selectedAgency = selectedAgency
            )
        },
        clusterContent = {
            ClusterMarker(cluster = it)
        },
        cardContent = {
            selectedAgency?.let {
                // Drawn only while an agency is selected, with 43dp of bottom padding.
                AgencyCard(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 8.dp)
                        .padding(bottom = 43.dp),
                    contents = it,
                    onClickCard = onClickCard
                )
            }
        }
    )
}
