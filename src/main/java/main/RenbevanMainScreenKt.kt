/*
 * Builds the main ticket-search screen from a view model's state flows and returns user choices to
 * that view model. Each flow is collected into a Compose State, and the screen reads the current
 * value when it composes or when a callback fires. Four activity-result launchers are handed to
 * host callbacks, and their results come back here as refresh, date or passenger updates. Effects
 * refresh the screen on resume, show a toast on refresh events, load section data once and prefill
 * stations from recent searches. The scaffold always shows the toolbar, the trip-type tabs and the
 * loading overlay, but shows the main content only once main view data exists.
 */
package main

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import java.time.LocalDate
import components.KorailMainContent
import renbevan.model.RenbevanStation
import renbevan.model.OperationType
import androidx.compose.runtime.LaunchedEffect as KeyedLaunchedEffect
import analytics.SectionClickEvent
import kotlinx.coroutines.launch
import logging.logItemClick
import logging.logSectionClick
import renbevan.viewdata.RenbevanMainViewData
import renbevan.viewdata.RenbevanReviewViewData
import renbevan.viewdata.RecentlyStationsViewData
import app.ui.utils.BindLifecycle
import resources.R
import app.ui.collapse.AppLayoutScaffold
import app.peltenix.PelteNixView
import toolbar.ToolbarView
import tracker.Analytics
import ui.loading.LoadingIndicator as LoadingView
import renbevan.main.RenbevanMainViewModel
import review.data.PhotoReviewViewData

/**
 * Each getter just reads State.value. Inside composition, that read makes the screen recompose
 * when the value changes. Inside a click lambda, it returns the value at click time, not a value
 * captured when the screen last composed.
 */
private fun getTripType(state: State<OperationType>) = state.value
private fun getDepartureStation(state: State<RenbevanStation?>) = state.value
private fun getSelectedOption(state: State<RenbevanReviewViewData?>) = state.value
private fun getArrivalStation(state: State<RenbevanStation?>) = state.value
private fun getDepartureDate(state: State<LocalDate>) = state.value
private fun getArrivalDate(state: State<LocalDate>) = state.value
private fun getAdultCount(state: State<Int>) = state.value
private fun getChildrenCount(state: State<Int>) = state.value
private fun isLoading(state: State<Boolean>) = state.value
private fun getTicketInfo(state: State<RenbevanMainViewData?>) = state.value
private fun getRecentlyStations(state: State<List<RecentlyStationsViewData>?>) = state.value

// Falls back to the given date when the extra is missing or cannot be parsed.
private fun getDateExtra(result: ActivityResult, key: String, defaultDate: LocalDate): LocalDate =
    runCatching { LocalDate.parse(result.data?.getStringExtra(key)) }.getOrDefault(defaultDate)

/**
 * Callbacks that take an ActivityResultLauncher<Intent> let the host start an activity whose
 * result is handled by the matching launcher declared below.
 */
@Composable
fun RenbevanMainScreen(
    modifier: Modifier = Modifier,
    viewModel: RenbevanMainViewModel = viewModel(),
    onFinish: () -> Unit,
    onRequestSignIn: (ActivityResultLauncher<Intent>) -> Unit,
    showToast: (String) -> Unit,
    handleUrl: (String) -> Unit,
    onChooseDepartureStation: (ActivityResultLauncher<Intent>, String?) -> Unit,
    onChooseArrivalStation: (ActivityResultLauncher<Intent>, String?) -> Unit,
    onChooseDate: (ActivityResultLauncher<Intent>, OperationType, LocalDate, LocalDate) -> Unit,
    onChoosePassenger: (ActivityResultLauncher<Intent>, Int, Int) -> Unit,
    onClickReviewMore: (ActivityResultLauncher<Intent>) -> Unit,
    onClickSeeReviewImageList: () -> Unit,
    onClickReviewPhoto: (PhotoReviewViewData) -> Unit,
    onClickReviewImage: (List<String>, Int) -> Unit,
    onClickGoodsInSection: (Long) -> Unit,
    onClickAccommodationInSection: (Long) -> Unit,
    onClickSearch: (OperationType, RenbevanStation, RenbevanStation, LocalDate, LocalDate, Int, Int) -> Unit
) {
    // The context is kept so the refresh-event collector can resolve the toast string.
    val context = LocalContext.current
    // The collected States feed both the rendered content and the click lambdas, so both always
    // reflect the view model's latest emissions.
    val tripType = viewModel.operationType.collectAsState()
    val departureStation = viewModel.departureStation.collectAsState()
    val arrivalStation = viewModel.arrivalStation.collectAsState()
    val departureDate = viewModel.departureDate.collectAsState()
    val arrivalDate = viewModel.arrivalDate.collectAsState()
    val adultCount = viewModel.adultCount.collectAsState()
    val childCount = viewModel.childCount.collectAsState()
    val loadingState = viewModel.loadingState.collectAsState()
    // commentState holds the view model's homeContent flow, read through getTicketInfo as the
    // RenbevanMainViewData that gates the content.
    val commentState = viewModel.homeContent.collectAsState()
    // recentStations holds the commentState flow, a nullable list of RecentlyStationsViewData used
    // for prefill and the recent-stations list.
    val recentStations = viewModel.commentState.collectAsState()
    // homeContent holds the commentDetailState flow, passed on as the review data.
    val homeContent = viewModel.commentDetailState.collectAsState()

    // Any result code other than RESULT_CANCELED triggers a refresh, including RESULT_OK and
    // custom codes.
    val signInLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_CANCELED) {
            viewModel.refresh()
        }
    }
    val reviewLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val resultCode = result.resultCode
        val intent = result.data
        // Refreshes only on RESULT_OK with a "reviewsRefresh" extra set to true. A missing extra
        // reads as false, so nothing happens.
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getBooleanExtra("reviewsRefresh", false)) {
            viewModel.refresh()
        }
    }
    val dateLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            // Each date falls back on its own, so a result carrying only a valid departure date
            // still sets the arrival date to today.
            viewModel.setDates(
                getDateExtra(result, "changedDepartureDate", LocalDate.now()),
                getDateExtra(result, "changedArrivalDate", LocalDate.now())
            )
        }
    }
    val passengerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            // Missing extras default to 1 adult and 0 children.
            val adult = result.data?.getIntExtra("adult", 1) ?: 1
            viewModel.setPassengers(adult, result.data?.getIntExtra("children", 0) ?: 0)
        }
    }

    // Keyed on the view model, so the same observer survives recompositions and is rebuilt only
    // for a new view model instance. Only ON_RESUME is forwarded; every other event is ignored.
    val lifecycleObserver = remember(viewModel) {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> viewModel.onResume()
                else -> Unit
            }
        }
    }
    BindLifecycle(observer = lifecycleObserver)

    // Keyed on Unit, so the collector starts once when the screen enters composition and is
    // cancelled when it leaves. Each refresh event emitted in that time shows one toast.
    LaunchedEffect(Unit) {
        launch {
            viewModel.refreshEvents.collect {
                showToast(context.getString(R.string.renbevan_main_toast_message))
            }
        }
    }
    // This is the same LaunchedEffect under an alias. Keyed on Unit, it loads section detail and
    // logs the page view once per entry into composition.
    KeyedLaunchedEffect(Unit) {
        viewModel.loadSectionDetail()
        Analytics.pageView.renbevan.logMain()
    }
    // Prefills the stations from the most recent search while none is selected.
    KeyedLaunchedEffect(getRecentlyStations(recentStations)) {
        // Restarts whenever the recent list changes. If either station is already set, it stops
        // early so a user's choice is never overwritten.
        if (getDepartureStation(departureStation) != null || getArrivalStation(arrivalStation) != null) {
            return@KeyedLaunchedEffect
        }
        // Only the first entry is used. A null or empty list leaves both stations unset.
        getRecentlyStations(recentStations)?.firstOrNull()?.let { recentlyStation ->
            viewModel.setStation(true, recentlyStation.outboundStation)
            // The Boolean picks the side: true sets the departure (outbound) station and false
            // sets the arrival (inbound) one.
            viewModel.setStation(false, recentlyStation.inboundStation)
        }
    }

    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(R.string.renbevan_main_title),
                onBackClick = onFinish
            )
            PelteNixView(
                tabIndexState = { index ->
                    when (index) {
                        // Tab 0 selects a round trip and keeps both dates as they are. Any index
                        // other than 0 or 1 is ignored.
                        0 -> viewModel.setOperationType(OperationType.RoundTrip)
                        1 -> {
                            // A one-way trip uses the departure date for both dates.
                            viewModel.setOperationType(OperationType.OneWay)
                            // Reads the departure date at tap time. For example, a departure of
                            // the 10th and arrival of the 12th both become the 10th.
                            viewModel.setDates(getDepartureDate(departureDate), getDepartureDate(departureDate))
                        }
                        else -> {}
                    }
                }
            )
        },
        overlay = {
            LoadingView(isLoading = isLoading(loadingState))
        },
        bottomBar = {}
    ) {
        // Until the main view data is non-null, the content slot renders nothing, while the
        // toolbar, tabs and loading overlay are still shown.
        val ticketInfo = getTicketInfo(commentState) ?: return@AppLayoutScaffold
        // Most callbacks either forward straight to the host or view model, or wrap a host
        // callback with the launcher whose result this screen handles.
        KorailMainContent(
            tripType = getTripType(tripType),
            departureStation = getDepartureStation(departureStation),
            arrivalStation = getArrivalStation(arrivalStation),
            departureDate = getDepartureDate(departureDate),
            arrivalDate = getArrivalDate(arrivalDate),
            adultCount = getAdultCount(adultCount),
            childCount = getChildrenCount(childCount),
            mainViewData = ticketInfo,
            recentlyStations = getRecentlyStations(recentStations),
            reviewViewData = getSelectedOption(homeContent),
            onRequestSignIn = { onRequestSignIn(signInLauncher) },
            onChooseDepartureStation = onChooseDepartureStation,
            onChooseArrivalStation = onChooseArrivalStation,
            onSetStation = viewModel::setStation,
            onSwapStation = viewModel::swapStation,
            onClearStation = { isDeparture -> viewModel.setStation(isDeparture, null) },
            onChooseDate = {
                onChooseDate(dateLauncher, getTripType(tripType), getDepartureDate(departureDate), getArrivalDate(arrivalDate))
            },
            onChoosePassenger = {
                onChoosePassenger(passengerLauncher, getAdultCount(adultCount), getChildrenCount(childCount))
            },
            onClickRecentlyStation = { recentlyStation ->
                viewModel.setStation(true, recentlyStation.outboundStation)
                viewModel.setStation(false, recentlyStation.inboundStation)
            },
            onRemoveRecentlyStation = viewModel::removeRecentlyStation,
            handleUrl = handleUrl,
            onClickReviewMore = { _ -> onClickReviewMore(reviewLauncher) },
            onClickSeeReviewImageList = onClickSeeReviewImageList,
            onReportComment = viewModel::requestReportComment,
            onBlindComment = viewModel::requestBlindComment,
            onClickReviewPhoto = onClickReviewPhoto,
            onClickReviewImage = onClickReviewImage,
            onClickCommentLikes = viewModel::requestCommentLikes,
            onClickSectionUrl = { sectionTitle, url ->
                handleUrl(url)
                Analytics.sectionClick.logger.logSectionClick("good_renbevan_main", sectionTitle)
            },
            onClickGoodsInSection = { sectionTitle, goodsId, goodsName ->
                onClickGoodsInSection(goodsId)
                Analytics.sectionClick.logger.logItemClick(
                    "good_renbevan_main",
                    sectionTitle,
                    SectionClickEvent.ItemType.ACTIVITY,
                    goodsId,
                    goodsName
                )
            },
            onClickAccommodationInSection = { sectionTitle, accommodationId, accommodationName ->
                onClickAccommodationInSection(accommodationId)
                Analytics.sectionClick.logger.logItemClick(
                    "good_renbevan_main",
                    sectionTitle,
                    SectionClickEvent.ItemType.ACCOMMODATION,
                    accommodationId,
                    accommodationName
                )
            },
            onClickSearch = search@{
                // If either station is unset, the search is dropped silently: no host call is made
                // and nothing is saved.
                val departure = getDepartureStation(departureStation) ?: return@search
                val arrival = getArrivalStation(arrivalStation) ?: return@search
                onClickSearch(
                    getTripType(tripType),
                    departure,
                    arrival,
                    getDepartureDate(departureDate),
                    getArrivalDate(arrivalDate),
                    getAdultCount(adultCount),
                    getChildrenCount(childCount)
                )
                // The station pair is saved only after a search has been handed to the host.
                viewModel.saveRecentlyStation(departure, arrival)
            }
        )
    }
}
