/*
 * Shows one rental-car agency's details and car list from a RentalCarAgencyViewModel, which is
 * created through an assisted Hilt factory from the agency id and the required date data. The
 * screen collects five view-model flows into Compose state and draws the agency contents only once
 * the agency value is non-null. User actions either go to caller callbacks or write into the view
 * model. New dates come back through an activity-result launcher that is handed to the caller via
 * onChooseDate, and any emission on the events flow closes the screen.
 */
package obnevan

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.launch
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import java.time.LocalDateTime
import com.google.android.gms.maps.model.LatLng
import app.rentalcar.agency.RentalCarAgencyViewModel
import app.ui.utils.refreshTimerHandler as RefreshTimerLifecycleObserver
import app.ui.collapse.LayoutScaffold
import ui.loading.SpinnerLoading
import carrental.views.RentalCarRefreshView as renderRefreshView
import app.schedule.ScheduleTimes
import rentalcar.agency.detail.ObneVanContents as AgencyDetailContents
import app.res2.StringResources
import toolbar.ToolbarView

/**
 * The creationCallback runs only when hiltViewModel actually creates the view model, so the
 * agencyId and requiredDateData it captures are fixed for that view model's lifetime.
 */
@Composable
internal fun RentalCarObneVanScreen(
    modifier: Modifier = Modifier,
    agencyId: Long,
    requiredDateData: RequiredRentalCarDateData,
    viewModel: RentalCarAgencyViewModel = hiltViewModel<RentalCarAgencyViewModel, RentalCarAgencyViewModel.Factory>(
        creationCallback = { factory ->
            createRentalCarAgencyViewModel(agencyId, requiredDateData, factory)
        }
    ),
    onFinish: () -> Unit,
    onClickReviews: (Long) -> Unit,
    onClickPhoneNumber: (String) -> Unit,
    onClickCopyAddress: (String) -> Unit,
    onClickLocationDetails: (String, LatLng) -> Unit,
    onClickCar: (RequiredRentalCarDateData, Long) -> Unit,
    onChooseDate: (
        ActivityResultLauncher<Intent>,
        LocalDateTime,
        LocalDateTime,
    ) -> Unit,
) {
    // The passed requiredDateData is the initial value, so start and end dates exist on the first
    // frame, before the flow emits.
    val dateRangeData by viewModel.requiredDateFlow.collectAsState(requiredDateData)
    val isObneVanLoading by viewModel.obneVanLoading.collectAsState()
    val agency by viewModel.obneVanUi.collectAsState()
    val carList by viewModel.uiState.collectAsState()
    // anyLoading drives the bottom spinner, while obneVanLoading is passed separately to the
    // contents as isLoading.
    val anyViewModelLoading by viewModel.anyLoading.collectAsState()

    // rememberSaveable keeps the refresh prompt's visibility across configuration changes.
    var showRefreshView by rememberSaveable { mutableStateOf(false) }
    // The handler's callback only sets the flag to true, which makes the refresh prompt appear in
    // the bottom bar.
    val refreshViewHandler = RefreshTimerLifecycleObserver { showRefreshView = true }
    // Only RESULT_OK updates the dates, so a cancelled picker leaves the current range unchanged.
    val getContent =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Each fallback calls LocalDateTime.now() separately, so a missing start extra and
                // a missing end extra are derived from slightly different instants.
                val startDateTime = result.getDateFromResult(
                    "changedStartDate",
                    ScheduleTimes.earliestPickup(LocalDateTime.now())
                )
                val endDateTime = result.getDateFromResult(
                    "changedEndDate",
                    ScheduleTimes.nextReturnTime(LocalDateTime.now())
                )

                // Both ends are sent in one call, even when one of them came from a fallback.
                viewModel.updateDateRange(
                    startDateTime = startDateTime,
                    endDateTime = endDateTime
                )
            }
        }

    // The Unit key starts this collector once while the screen is in composition, and every event
    // value, whatever its content, finishes the screen.
    LaunchedEffect(Unit) {
        launch {
            viewModel.events.collect {
                onFinish()
            }
        }
    }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(StringResources.rentalCarObneVanTitle),
                onClickBack = onFinish,
            )
        },
        bottomBar = {
            if (anyViewModelLoading) {
                SpinnerLoading()
            }

            if (showRefreshView) {
                // On refresh the steps run in order: reload, hide the prompt, then call the
                // handler again. Cancel only hides the prompt and does not call the handler.
                renderRefreshView(
                    modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.BottomCenter),
                    onClickRefresh = {
                        viewModel.refresh()
                        showRefreshView = false
                        refreshViewHandler()
                    },
                    onClickCancel = { showRefreshView = false }
                )
            }
        }
    ) {
        // Until the agency is non-null, the content slot stays empty. The car and date-picker
        // callbacks read dateRangeData when they fire, so they use the latest range, and sort
        // choices are written straight into priorityFlow.
        agency?.let { agency ->
            AgencyDetailContents(
                obneVanViewData = agency,
                carCards = carList,
                isLoading = isObneVanLoading,
                startDate = dateRangeData.startDateTime,
                endDate = dateRangeData.endDateTime,
                onClickReviews = onClickReviews,
                onClickPhoneNumber = onClickPhoneNumber,
                onClickCopyAddress = onClickCopyAddress,
                onClickLocationDetails = onClickLocationDetails,
                onClickCar = { onClickCar(dateRangeData, it) },
                onChooseDate = {
                    onChooseDate(
                        getContent,
                        dateRangeData.startDateTime,
                        dateRangeData.endDateTime
                    )
                },
                onClickSort = { sortType -> viewModel.priorityFlow.value = sortType },
            )
        }
    }
}

/**
 * Maps the screen arguments onto the factory's named parameters.
 */
private fun createRentalCarAgencyViewModel(
    agencyId: Long,
    data: RequiredRentalCarDateData,
    factory: RentalCarAgencyViewModel.Factory
) = factory.create(
    agencyId = agencyId,
    requiredDateData = data
)

// Falls back to the given default when the extra is missing or cannot be parsed.
private fun ActivityResult.getDateFromResult(key: String, default: LocalDateTime): LocalDateTime {
    // A null intent or a missing extra passes null to parse, which throws and is caught. Text that
    // is not in the default ISO local date-time format also falls back.
    return runCatching { LocalDateTime.parse(data?.getStringExtra(key)) }.getOrDefault(default)
}
