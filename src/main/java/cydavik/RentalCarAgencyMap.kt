package cydavik

import MA.Strings
import Mk.ToolbarView
import Pi.roundedBackground
import ZA.AgencyCardContents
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
import carrental.views.renderRefreshView
import app.ui.utils.refreshTimerHandler
import app.typography.WaugColors
import app.typography.WaugTheme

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
                shape = shape,
                backgroundColor = Color(WaugColors.colorB09),
                borderWidth = if (selectedAgency == item.itemId) 2.dp else 1.dp,
                borderColor = Color(if (selectedAgency == item.itemId) WaugColors.colorB23 else WaugColors.colorB10)
            )
            .padding(horizontal = 12.dp, vertical = 10.dp),
        color = WaugColors.colorB13,
        style = WaugTheme.typography.body
    )
}

@Composable private fun ClusterMarker(
    modifier: Modifier = Modifier,
    cluster: Cluster<PriceMarker>
) {
    // An empty cluster keeps "-" as its price. For amounts [12000, 0, 9000] the label shows 9000's
    // text. If the first amount is 0, it stays, because 0 is never greater than a later amount.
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
                shape = 16.dp,
                backgroundColor = Color(WaugColors.colorB09),
                borderColor = Color(WaugColors.colorB10)
            )
            .padding(horizontal = 12.dp, vertical = 10.dp),
        color = WaugColors.colorB13,
        style = WaugTheme.typography.body,
        textAlign = TextAlign.Center
    )
}

/**
 * The factory runs only when the view model is first created, so later changes to amount or
 * requiredDateData do not reach an existing instance.
 */
@Composable fun RentalCarAgencyMapScreen(modifier: Modifier = Modifier, amount: Long, requiredDateData: RequiredRentalCarDateData, viewModel: RentalCarAreaViewModel = hiltViewModel<RentalCarAreaViewModel, RentalCarAreaViewModelFactory>(creationCallback = { factory -> factory.create(amount, requiredDateData) }),
                                       onFinish: () -> Unit, onClickCard: (AgencyCardContents) -> Unit,) {
    val isLoading by viewModel.loading.collectAsState()
    val centerLocation by viewModel.centerLocation.collectAsState()
    val items by viewModel.rentalCarItems.collectAsState()
    var selectedAgency by retain { mutableStateOf<AgencyCardContents?>(null) }
    var showDialog by retain { mutableStateOf(false) }

    // The returned function is invoked from the refresh action. Its onClose raises the refresh
    // dialog.
    val onFinishSelectedAgency = refreshTimerHandler(
        onClose = {
            showDialog = true
        }
    )
    // Selection and dialog are cleared before the refresh so no stale card or dialog stays over
    // the reloaded items. The handler is then invoked again.
    val agencyRegionClicked = {
        selectedAgency = null
        showDialog = false
        viewModel.refresh()
        onFinishSelectedAgency()
    }

    // Back first dismisses an open agency card and leaves the screen only when nothing is
    // selected. The toolbar's back button calls onFinish directly instead.
    BackHandler(
        onBack = {
            if (selectedAgency != null) {
                selectedAgency = null
            } else {
                onFinish()
            }
        }
    )

    OTAMapView(
        modifier = modifier,
        centerLocation = centerLocation,
        requiredRentalCarItems = items,
        isLoading = isLoading,
        animateCenter = false,
        onMapClick = {
            selectedAgency = null
        },
        onItemClick = {
            selectedAgency = it
        },
        mapTopContent = {
            ToolbarView(
                title = stringResource(Strings.agency_map_title),
                onBack = onFinish
            )
        },
        mapCenterContent = {
            if (showDialog) {
                // Confirming runs the full refresh. Dismissing only hides the dialog and leaves
                // the selection and items as they are.
                renderRefreshView(Modifier.padding(16.dp).align(Alignment.Center), agencyRegionClicked, { showDialog = false })
            }
        },
        itemMarker = {
            ClusterItemMarker(
                item = it,
                selectedAgency = selectedAgency
            )
        },
        marker = {
            ClusterMarker(cluster = it)
        },
        floatingContent = {
            selectedAgency?.let {
                // The card exists only while an agency is selected, so a map click or back press
                // removes it.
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
