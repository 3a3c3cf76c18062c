/*
 * Lists train results for a trip whose header runs from arrivalStation to departureStation on
 * endDate, inside a scaffold with a header, spinner, overlays and content. The loading flag, the
 * result list and the sort order come as state from the view model. Whether the sort modal is
 * open, which segment details are shown and whether the expiry dialog is up are held as retained
 * local state. A picked sort key is written to the view model's sort order, which the effect then
 * applies. A chosen solution is first checked against the search expiration date.
 */
package app.weldaLor.ptpSearch

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import app.booking.model.SortKey
import app.booking.model.TripType
import expiration.checkSearchExpiration
import dialog.SearchExpiredDialog
import app.weldaLor.ptpSearch.header.InDepartureTripHeaderWidget
import app.weldaLor.ptpSearch.header.model.TripHeaderInfo
import modals3.ModalByPTPSegmentsDetail as showSegmentsModal
import modals.ModalBySort as ModalBySortContent
import ptp.searchTrains.views.WeldaLorPTPSearchTrainsContentView as ContentView
import app.weldaLor.ptpSearch.trains.DepartureTripMainWidget
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.collapse.LayoutScaffold
import app.ui.edgetoedge.LaunchedEffectOnce as launchEffectOnce
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import rail.search.viewmodel.TrainOrderViewModel
import trainsearch.DepartureStationInfo
import trainsearch.SegmentInfo
import ui.loading.SpinnerLoading

/**
 * tripType, searchId and departureOfferId are read only by the default searchViewModel, which is
 * built through its Hilt factory.
 */
@Composable
fun WeldaLorPTPSearchTrainsByComingSideTrainsScreen(
    modifier: Modifier = Modifier,
    searchExpirationDate: LocalDateTime,
    departureStation: PTPPlaceDTO,
    arrivalStation: PTPPlaceDTO,
    endDate: LocalDateTime,
    tripType: TripType,
    searchId: String,
    departureOfferId: String,
    departureStationInfo: DepartureStationInfo,
    searchViewModel: TrainOrderViewModel = hiltViewModel<TrainOrderViewModel, TrainOrderViewModel.Factory> { factory ->
        factory.create(tripType, searchId, departureOfferId)
    },
    onFinish: () -> Unit,
    showWeldaLorPTPServicesActivity: (String, List<String>) -> Unit,
    onClickSolution: (String) -> Unit,
    onExpired: () -> Unit,
) {
    // Needed to resolve the header's date pattern string from resources at composition time.
    val context = LocalContext.current
    // While true, the spinner shows and the result list is left out of composition.
    val isLoading by searchViewModel.loading.collectAsState()

    val results by searchViewModel.results.collectAsState()
    val sortOrder by searchViewModel.sortOrder.collectAsState()

    // Opens the sort modal; the content's sort click sets it true and the modal's dismiss sets it
    // false.
    var isExpanded : Boolean by retain { mutableStateOf(false) }
    // Null means no segment modal; a list from either the main widget or a result row opens the
    // modal with that list.
    var segmentInfos : List<SegmentInfo>? by retain { mutableStateOf(null) }
    // This flag only drives the search-expired dialog; it turns true when a solution is clicked
    // after the search has expired.
    var loading : Boolean by retain { mutableStateOf(false) }

    // Re-apply the selected sort order whenever it changes.
    launchEffectOnce(sortOrder) {
        searchViewModel.applySortOrder(sortOrder)
    }

    // The header places arrivalStation's label as departure and departureStation's as arrival,
    // with endDate formatted by the resource pattern.
    LayoutScaffold(
        modifier = modifier,
        containerColor = AppTheme.colors.background,
        topBar = {
            InDepartureTripHeaderWidget(
                tripInfo = TripHeaderInfo(
                    departureStation = arrivalStation.label,
                    arrivalStation = departureStation.label,
                    departureDate =
                        DateTimeFormatter.ofPattern(context.getString(StringResources.headerDateFormat))
                            .format(endDate),
                ),
                onFinish = onFinish,
            )
        },
        loading = {
            if (isLoading) { SpinnerLoading() }
        },
        overlay = {
            ModalBySortContent(
                isVisible = isExpanded,
                selectedTrainOrder = sortOrder,
                onSelectedItem = {
                    searchViewModel.sortOrder.value = when(it) {
                        // Index 1 gives ArrivalTime and 2 gives SpendTime; any other index, such
                        // as 0 or 5, falls back to DepartureTime, and the new value re-runs the
                        // sort effect.
                        1 -> SortKey.ArrivalTime
                        2 -> SortKey.SpendTime
                        else -> SortKey.DepartureTime
                    }
                }
            ) {
                // Dismissing only closes the modal; the chosen sort order stays in the view model.
                isExpanded = false
            }

            segmentInfos?.let {
                // isVisible can be fixed to true because this modal is composed only while
                // segmentInfos is non-null.
                showSegmentsModal(
                    isVisible = true,
                    segmentsDetails = it,
                    onClickService = showWeldaLorPTPServicesActivity,
                ) {
                    // Clearing the list on dismiss removes the modal from composition.
                    segmentInfos = null
                }
            }

            if (loading) {
                // Confirming hands off to onExpired, while dismissing clears the flag so the
                // dialog disappears.
                SearchExpiredDialog(onConfirm = onExpired) {
                    loading = false
                }
            }
        },
        content = {
            DepartureTripMainWidget(
                tripInfo = departureStationInfo,
                onSegmentDetail = { segmentInfos = it }
            )

            if (!isLoading) {
                // The second argument of onClickSolution is ignored; expiration is checked at
                // click time, so a valid search forwards solutionId and an expired one raises the
                // dialog instead.
                ContentView(
                    searchTrainInfos = results,
                    onClickSegmentInfo = { segmentInfos = it },
                    onClickSort = { isExpanded = true },
                    onClickSolution = { solutionId, _ ->
                        checkSearchExpiration(
                            searchExpirationDate = searchExpirationDate,
                            actionOnValid = {
                                onClickSolution(solutionId)
                            },
                            actionOnExpired = { loading = true }
                        )
                    }
                )
            }
        }
    )
}
