/*
 * Builds the train search results screen: it observes the search view model's flows and draws a
 * toolbar for changing the search, the chosen tickets, a sort bar, the train list, a filter button
 * and a reservation button. User actions go either to the view model or to the caller's callbacks.
 * Search conditions start from the passed parameter and follow the view model's values once its
 * flows emit. Three effects run the first search and send tracking, relay error messages as
 * toasts, and copy fetched prices into the matching train items, while the list state and measured
 * button height are shared between content and bottom bar.
 */
package renbevan.trains

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch
import java.time.LocalDate
import app.train.TrainViewData.TrainSeatSelectionRequest
import app.train.TrainViewData.Price
import app.renbevan.params.RenbevanTrainsParameter
import app.renbevan.booking2.R
import app.tracking.BookingHub
import analytics.RenbevanSearchClickEvent as TrainSearchProperty
import app.booking.util.formatLong as formatInt
import app.booking.util.withYenSign
import app.ui.components.BottomButtonLayout
import app.ui.edgetoedge.LaunchedEffectOnce
import app.ui.edgetoedge.rememberFirstVisibleItemIndex
import app.ui.utils.rememberSignInState
import app.ui.collapse.WaugLayoutScaffold
import ui.loading.SpinnerLoading
import app.renbevan.trains.showTrainsContents as RenbevanTrainsContentsView
import Js.RenbevanTrainToolBarView
import renbevan.search.RenbevanSearchViewModel
import renbevan.trains.filter.FilterFloatingButtonView
import renbevan.trains.selected.SelectedTicketsView
import renbevan.trains.sort.RenbevanTrainSortBarView
import renbevan.model.OperationType
import renbevan.model.RenbevanStation
import ticket.preview.PassengerInfoParameter as ReservationParameter
import renbevan.request.buildTicketInfo as createReservationParameter

/**
 * RenbevanTrainsScreen Compose 함수
 */
@Composable
internal fun RenbevanTrainsScreen(
    modifier: Modifier = Modifier,
    parameter: RenbevanTrainsParameter,
    viewModel: RenbevanSearchViewModel = viewModel(),
    onFinish: () -> Unit,
    onRequestSignIn: () -> Unit,
    handleToastMessage: (String) -> Unit,
    onChooseDepartureStation: (ActivityResultLauncher<Intent>, RenbevanStation) -> Unit,
    onChooseArrivalStation: (ActivityResultLauncher<Intent>, RenbevanStation) -> Unit,
    onChooseDate: (ActivityResultLauncher<Intent>, OperationType, LocalDate, LocalDate) -> Unit,
    onChoosePassenger: (ActivityResultLauncher<Intent>, Int, Int) -> Unit,
    onClickSelectASeat: (ActivityResultLauncher<Intent>, TrainSeatSelectionRequest, Int, Int) -> Unit,
    onClickReservation: (ReservationParameter) -> Unit
) {
    // Only needed when building the reservation parameter on the reservation button click.
    val context = LocalContext.current
    // Used to turn the bottom button's measured pixel height into dp.
    val density = LocalDensity.current

    // Read when tracking the first search and on each reservation click, so a sign-in that
    // completes while the screen is open changes what the button does.
    val isSignedIn by rememberSignInState()

    // The same list state drives the result list in the content slot and supplies the first
    // visible index that is passed to the filter button.
    val listState = rememberLazyListState()
    val firstVisibleItemIndex by rememberFirstVisibleItemIndex(listState)

    // 하단 버튼 영역 높이
    var bottomButtonHeight by remember { mutableStateOf(0.dp) }

    // ViewModel StateFlow 관찰
    val operationType by viewModel.operationTypeFlow.collectAsState(parameter.operationType)
    // These condition flows take the parameter's values as their initial state, so the toolbar
    // shows the requested search before the view model has emitted anything.
    val outboundStation by viewModel.departureStationFlow.collectAsState(parameter.outboundStation)
    val inboundStation by viewModel.arrivalStationFlow.collectAsState(parameter.inboundStation)
    val departureDate by viewModel.departureDateFlow.collectAsState(parameter.departureDate)
    val arrivalDate by viewModel.arrivalDateFlow.collectAsState(parameter.arrivalDate)
    val adultCount by viewModel.adultCountFlow.collectAsState(parameter.adultCount)
    val childCount by viewModel.childCountFlow.collectAsState(parameter.childCount)
    // The remaining flows are collected without an initial value, so their current values are used
    // from the first frame.
    val outboundTicket by viewModel.goingTicketInfoState.collectAsState()
    val inboundTicket by viewModel.returnTicketInfoState.collectAsState()
    val sortType by viewModel.sortTypeState.collectAsState()
    // Despite its name, this is the view model's going-side flag: it picks which leg the sort bar,
    // filter apply and ticket selection act on.
    val changeDirection by viewModel.isGoingSideState.collectAsState()
    val filteredTrains by viewModel.trainStateList.collectAsState()
    val isFilterButtonVisible by viewModel.hasTrains.collectAsState()
    val priceMap by viewModel.trainPriceMap.collectAsState()
    val isTrainsLoading by viewModel.isLoadingFlow.collectAsState()
    val isPriceLoading by viewModel.isLoadingPrices.collectAsState()
    val filterData by viewModel.currentFilterFlow.collectAsState()
    val isFilterApplied by viewModel.isFilterApplied.collectAsState()

    // 최초 열차 조회 및 검색 이벤트 전송
    LaunchedEffectOnce(Unit) {
        // The first search uses the parameter directly rather than the collected values, because
        // those may still be the initial ones at this point.
        viewModel.searchTrains(
            parameter.operationType,
            parameter.outboundStation,
            parameter.inboundStation,
            parameter.departureDate,
            parameter.arrivalDate,
            parameter.adultCount,
            parameter.childCount
        )
        // Any operation type other than RoundTrip is tracked as 편도.
        val tripType = if (parameter.operationType == OperationType.RoundTrip) {
            TrainSearchProperty.TripType.왕복
        } else {
            TrainSearchProperty.TripType.편도
        }
        // The tracked sign-in flag is the value at the moment this effect runs.
        BookingHub.BookingTracker().trackBooking(
            BookingHub.MarketingData(
                tripType,
                parameter.departureDate.toString(),
                parameter.outboundStation.code,
                parameter.outboundStation.name,
                parameter.inboundStation.code,
                parameter.inboundStation.name,
                parameter.adultCount,
                parameter.childCount,
                isSignedIn
            )
        )
    }

    // 토스트 메시지 처리
    LaunchedEffect(Unit) {
        launch {
            // Collection is keyed on Unit, so it keeps running for as long as the screen is
            // composed and each emitted message goes straight to the caller.
            viewModel.errorMessageFlow.collect { handleToastMessage(it) }
        }
    }

    // 가격 업데이트
    LaunchedEffect(isTrainsLoading, filteredTrains, priceMap) {
        // The effect is keyed on the loading flag as well, so prices skipped during a load are
        // applied when it turns false and the effect runs again.
        if (isTrainsLoading) {
            return@LaunchedEffect
        }
        // 열차 목록과 가격 정보가 비어있지 않은 경우에만 실행
        if (filteredTrains.isNotEmpty() && priceMap.isNotEmpty()) {
            // Price entries whose train number matches no listed train are skipped without any
            // message, and so are trains with no price holder.
            priceMap.forEach { (trainNo, priceData) ->
                filteredTrains.find {
                    // Matching is by train number and find takes the first hit, so if two listed
                    // trains share a number only the first receives the price.
                    it.trainPriceRequest.trainNumber == trainNo
                }?.let { targetTrain ->
                    targetTrain.price?.let { price ->
                        val total = formatInt(priceData.totalPrice).withYenSign()
                        // An empty promotion text becomes null, so a train with promotionText ""
                        // ends up with no promotion rather than an empty one.
                        val promotion = priceData.promotionText.takeUnless {
                            it.isEmpty()
                        }
                        val max = priceData.maxBenefitPrice
                        // The price is written into the train's own price holder instead of
                        // rebuilding the list, so the filtered list itself stays unchanged.
                        price.value = Price(
                            total,
                            promotion,
                            max
                        )
                    }
                }
            }
        }
    }

    // Scaffold
    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            RenbevanTrainToolBarView(
                tripType = operationType,
                outboundStation = outboundStation,
                arrivalStation = inboundStation,
                departureDate = departureDate,
                arrivalDate = arrivalDate,
                adultCount = adultCount,
                childCount = childCount,
                onFinish = onFinish,
                pickDepartureStation = onChooseDepartureStation,
                pickArrivalStation = onChooseArrivalStation,
                showCalendar = onChooseDate,
                showPassengerInfo = onChoosePassenger
            ) { operationType, outboundStation, inboundStation, departureDate, arrivalDate, adultCount, childCount ->
                // 열차 조회
                viewModel.searchTrains(
                    operationType,
                    outboundStation,
                    inboundStation,
                    departureDate,
                    arrivalDate,
                    adultCount,
                    childCount
                )
                // 최근 검색 저장
                viewModel.insertRecently(
                    outboundStation,
                    inboundStation
                )
            }

            SelectedTicketsView(
                outboundTicket = outboundTicket,
                inboundTicket = inboundTicket
            )

            RenbevanTrainSortBarView(
                isGoing = changeDirection,
                operationType = operationType,
                sortType = sortType,
                onClickDirectionChangeButton = viewModel::updateIsGoingSide,
                onClickSort = viewModel::updateSortType
            )
        },
        bottomBar = {
            Column(
                modifier = Modifier.align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The filter button and its 18 dp spacer appear only while the view model reports
                // trains; applying a filter passes the current side flag so it targets the leg
                // being viewed.
                if (isFilterButtonVisible) {
                    FilterFloatingButtonView(
                        modifier = Modifier.padding(bottom = 10.dp),
                        index = firstVisibleItemIndex,
                        isSelected = changeDirection,
                        filterData = filterData,
                        showBadge = isFilterApplied,
                        onClickApply = { viewModel.updateFilterData(changeDirection, it) }
                    )
                    // Being inside the same branch, the gap is removed together with the filter
                    // button.
                    Spacer(Modifier.height(18.dp))
                }
                // The measured height of this button is passed to the content as bottom padding so
                // the last cards can scroll clear of it; it is 0 dp until the first measurement.
                BottomButtonLayout(
                    modifier = Modifier.onSizeChanged {
                        // For example, a 168 px layout at density 2.0 is stored as 84 dp.
                        bottomButtonHeight = with(density) { it.height.toDp() }
                    },
                    text = stringResource(R.string.reservation),
                    // 왕복은 가는 편과 오는 편이 모두 선택되어야 예매 가능
                    enabled = if (operationType == OperationType.RoundTrip) {
                        // A round trip with only the outbound ticket chosen keeps the button
                        // disabled.
                        outboundTicket != null && inboundTicket != null
                    } else {
                        // Any other operation type needs only the outbound ticket.
                        outboundTicket != null
                    },
                    onClickButton = {
                        if (isSignedIn) {
                            // The parameter is built from the currently collected conditions and
                            // tickets, so it follows any re-search made through the toolbar rather
                            // than the original parameter.
                            val reservationParameter = createReservationParameter(
                                context,
                                operationType,
                                outboundStation,
                                inboundStation,
                                outboundTicket,
                                inboundTicket,
                                adultCount,
                                childCount
                            )
                            // When no parameter can be built the click has no visible effect.
                            if (reservationParameter != null) {
                                onClickReservation(reservationParameter)
                            }
                        } else {
                            // Signed-out users are sent to sign-in instead and must press the
                            // button again afterwards.
                            onRequestSignIn()
                        }
                    }
                )
            }
        },
        overlay = {
            if (isPriceLoading) {
                // This spinner covers price fetches started by card clicks, while the list's own
                // loading state is passed to the content separately.
                SpinnerLoading()
            }
        },
        content = {
            // 조회 결과
            RenbevanTrainsContentsView(
                state = listState,
                showLoading = isTrainsLoading,
                bottomPadding = bottomButtonHeight,
                selectedTrain = outboundTicket,
                selectedSeatInfo = inboundTicket,
                trains = filteredTrains,
                onClickCard = { train -> viewModel.updateTrainPrices(train.trainPriceRequest) },
                onClickSelectASeat = { launcher, trainSeatRequest ->
                    onClickSelectASeat(launcher, trainSeatRequest, adultCount, childCount)
                },
                onSelectTicket = { trainSelectTicketInfo ->
                    viewModel.updateTicketItem(operationType, changeDirection, trainSelectTicketInfo)
                }
            )
        }
    )
}
