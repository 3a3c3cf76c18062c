/*
 * Runs a point-to-point train search through TrainSearchViewModel and shows the results in one
 * Compose screen. The view model's loading, results, sort order, search id and expiration flows
 * are collected as state. An effect keyed on the start time and the sort order builds a
 * PTPTrainsBody, calls viewModel.search and then sends tracking data, so the search runs again
 * whenever either key changes. The scaffold shows a header, a spinner while loading, three modals
 * driven by local saveable flags, and a results list. Picking a result first checks the search's
 * expiration time before handing the ids to the caller.
 */
package app.weldaLor.ptpSearch

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.booking.util.toIso as formatIso
import app.ui.edgetoedge.LaunchedEffectOnce as KeyedLaunchedEffect
import expiration.checkSearchExpiration as checkExpiration
import dialog.SearchExpiredDialog as ExpiredModal
import app.weldaLor.ptpSearch.header.InDepartureTripHeaderWidget as SearchHeader
import app.weldaLor.ptpSearch.header.model.TripHeaderInfo as SearchHeaderData
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.core.model.body.weldaLor.ptp.PTPTrainsBody
import kr.co.belrato.core.model.dto.ota.weldaLor.codes.CodesWeldaLorDataDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import app.tracking.PtpTrackingHub as MarketingData
import app.booking.model.SortKey
import app.booking.model.TripType
import res.R
import app.ui.collapse.AppLayoutScaffold
import modals3.ModalByPTPSegmentsDetail
import app.ui.utils.rememberSignInState
import modals.ModalBySort
import trainsearch.DepartureStationInfo
import trainsearch.SegmentInfo
import app.typography.AppTheme
import app.tracking.PtpTrackingHub.PtpMarketingSender
import ptp.searchTrains.views.ChangeTimeView
import ptp.searchTrains.views.WeldaLorPTPSearchTrainsContentView
import rail.search.viewmodel.TrainSearchViewModel
import ui.loading.SpinnerLoading
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Пункт маршрута для тела запроса; пустые строки, если данных нет */
private fun buildDestination(place: PTPPlaceDTO?): PTPTrainsBody.Legs.Destination {
    // A null place gives empty code and type strings rather than failing; the screen passes
    // non-null stations, so this only matters for other callers.
    return PTPTrainsBody.Legs.Destination(
        place?.code ?: "",
        place?.type ?: ""
    )
}

/** Данные для трекинга поиска */
private fun buildSearchCriteria(
    date: LocalDateTime,
    departure: PTPPlaceDTO,
    arrival: PTPPlaceDTO,
    travelers: List<PassOfferBody.Traveler>,
    signedIn: Boolean
): MarketingData.PTPMarketingData {
    // Only the date part reaches tracking, so two searches on the same day at different hours send
    // the same date string.
    val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    // Travelers are counted by their type string; a traveler whose type is not ADULT, YOUTH or
    // SENIOR is in none of the three counts.
    return MarketingData.PTPMarketingData(
        date.format(fmt),
        departure.countryLabel,
        departure.code,
        departure.label,
        arrival.countryLabel,
        arrival.code,
        arrival.label,
        travelers.count { it.type == "ADULT" },
        travelers.count { it.type == "YOUTH" },
        travelers.count { it.type == "SENIOR" },
        signedIn
    )
}


/**
 * The caller supplies the search inputs and the navigation callbacks; the screen itself only
 * changes the start time and the sort order.
 */
@Composable
fun WeldaLorPTPSearchTrainsByGoingSideScreen(
    modifier: Modifier = Modifier,
    tripType: TripType,
    travelers: List<PassOfferBody.Traveler>,
    departureStation: PTPPlaceDTO,
    arrivalStation: PTPPlaceDTO,
    startDate: LocalDateTime,
    endDate: LocalDateTime,
    isReturnSearch: Boolean,
    passType: CodesWeldaLorDataDTO.PassType?,
    viewModel: TrainSearchViewModel = viewModel(),
    onFinish: () -> Unit,
    showWeldaLorPTPServicesActivity: (String, List<String>) -> Unit,
    onClickSolution: (String, String, LocalDateTime, DepartureStationInfo) -> Unit,
    onExpired: () -> Unit
) {

    // The context is needed only to read the header's date pattern from string resources.
    val ctx = LocalContext.current
    // Its value is sent as the signed-in flag in the tracking data.
    val tokens = rememberSignInState()

    /* ---------------- UI-состояния и данные -------------------------- */
    var startTime  by rememberSaveable { mutableStateOf(startDate) }
    // roundTrip controls whether the sort modal is visible; onClickSort sets it true and
    // dismissing the modal sets it false.
    var roundTrip  by rememberSaveable { mutableStateOf(false) }
    // A non-null list opens the segment detail modal; dismissing the modal resets it to null,
    // which closes it.
    var segmentList by rememberSaveable { mutableStateOf<List<SegmentInfo>?>(null) }
    // filterSheet controls whether the search-expired dialog is shown.
    var filterSheet by rememberSaveable { mutableStateOf(false) }
    // While loading is true the results list is not composed and only the spinner overlay shows.
    val loading    = viewModel.loading.collectAsState()
    val trainInfos = viewModel.trainInfos.collectAsState()
    val sort       = viewModel.sortOrder.collectAsState()
    val solutionId = viewModel.searchId.collectAsState()
    val selectedDT = viewModel.expirationDate.collectAsState()

    /* ---------------- Побочные эффекты ------------------------------- */
    KeyedLaunchedEffect(startTime, sort.value) {
        // Each traveler sends only an age, with a null age sent as 0. The return date is filled in
        // only for TripType.Round and is null otherwise. Tracking is sent after the search call,
        // using the current startTime and sign-in value.
        viewModel.search(
            tripType = tripType,
            sortKey  = sort.value,
            body     = PTPTrainsBody(
                travelers.map { PTPTrainsBody.Traveler(it.age ?: 0) },
                PTPTrainsBody.Legs(
                    buildDestination(departureStation),
                    buildDestination(arrivalStation),
                    startTime.formatIso(),
                    if (tripType == TripType.Round) endDate.formatIso() else null,
                    isReturnSearch,
                    passType?.id
                )
            )
        )
        /* --- трекинг поиска --- */
        PtpMarketingSender().sendPtpMarketing(
            buildSearchCriteria(startTime, departureStation, arrivalStation, travelers, tokens.value)
        )
    }

    /* ---------------- UI ---------------------------------------------- */
    AppLayoutScaffold(
        modifier = modifier,
        containerColor = AppTheme.colors.background,

        /* ⇣ «HEADER» ⇣ */
        topBar  = {
            SearchHeader(
                tripInfo    = SearchHeaderData(
                    departureStation = departureStation.label,
                    arrivalStation   = arrivalStation.label,
                    departureDate    = DateTimeFormatter
                        .ofPattern(ctx.getString(R.string.search_date_format))
                        .format(startTime)
                ),
                onFinish    = onFinish
            )
        },

        /* ⇣ «OVERLAY» ⇣ */
        overlay = {
            if (loading.value) SpinnerLoading()
        },

        /* ⇣ «MODALS» ⇣ */
        dialog = {
            ModalBySort(
                isVisible      = roundTrip,
                selectedTrainOrder = sort.value,
                onSelectedItem = { index ->
                    /* индекс вкладки → ключ сортировки */
                    viewModel.sortOrder.value = when (index) {
                        // Writing sortOrder changes the effect key and starts a new search: index
                        // 1 sorts by arrival time, index 2 by spent time, and index 0 or any other
                        // value by departure time.
                        1    -> SortKey.ArrivalTime
                        2    -> SortKey.SpendTime
                        else -> SortKey.DepartureTime
                    }
                },
                onDismiss      = { roundTrip = false }
            )
            segmentList?.let { list ->
                ModalByPTPSegmentsDetail(
                    isVisible      = true,
                    segmentsDetails = list,
                    onClickService = showWeldaLorPTPServicesActivity,
                    onDismiss      = { segmentList = null }
                )
            }
            if (filterSheet) {
                // Confirming the dialog calls onExpired; dismissing it only hides the dialog.
                ExpiredModal(
                    onConfirm = onExpired,
                    onDismiss = { filterSheet = false }
                )
            }
        },

        /* ⇣ «CONTENT» ⇣ */
        content = {
            if (!loading.value) {
                // This view reads trainInfos only when it is composed, so results appear only
                // after loading ends.
                WeldaLorPTPSearchTrainsContentView(
                    searchTrainInfos    = trainInfos.value,
                    onClickSegmentInfo  = { segmentInfos -> segmentList = segmentInfos },
                    onClickSort         = { roundTrip = true },
                    onClickSolution     = { sId, departureStationInfo ->
                        selectedDT.value?.let { expiration ->
                            /* при истёкшем поиске показываем диалог */
                            checkExpiration(
                                expiration,
                                {
                                    // The caller is called only when both the expiration time and
                                    // the search id are non-null; if either is null, the tap does
                                    // nothing.
                                    solutionId.value?.let { searchId ->
                                        onClickSolution(searchId, sId, expiration, departureStationInfo)
                                    }
                                },
                                { filterSheet = true }
                            )
                        }
                    },
                    moveTimeContent     = {
                        ChangeTimeView(
                            modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 10.dp),
                            dateTime = startTime,
                            onDecreaseClick = {
                                if (viewModel.loading.value.not()) {
                                    // The shift is skipped while a search is loading, which stops
                                    // clicks from queuing up searches. Moving 01:00 back gives
                                    // 22:00 on the previous day, and the header date changes with
                                    // it.
                                    startTime = startTime.minusHours(3)
                                }
                            },
                            onIncreaseClick = {
                                if (viewModel.loading.value.not()) {
                                    // The forward step works the same way: 22:00 becomes 01:00 on
                                    // the next day. Changing startTime re-keys the effect, which
                                    // runs a new search.
                                    startTime = startTime.plusHours(3)
                                }
                            }
                        )
                    }
                )
            }
        }
    )
}
