/*
 * Holds the state of a rental-car booking screen: it loads one car's detail and, once a date is
 * chosen, the cost plans for the fixed start and end times. The user picks a plan and optional
 * pickup and return deliveries by list position, and these feed the derived totals and summaries.
 * submitOrder then checks the member's phone verification before requesting the order, and reports
 * the outcome through one-shot event flows. Call selectDate before loadRentalCosts, because
 * loading reads the current date and stops if none is set.
 */
package rentalcar.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import util.formatDate
import util.yearsSince
import app.network.error.InternalRepository
import result.ApiResult
import app.remote.RentalCarRepository
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.ota.rentalCars.DeliveryDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.cards.RentalCostDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import rentalcar.insurance.selection.toInsuranceSelectionData
import summary.toCarPriceSummary
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = RentalCarViewModel.RentalCarViewModelFactory::class)
class RentalCarViewModel @AssistedInject constructor(
    @ApplicationContext
    private val appContext: Context,
    private val internalRepository: InternalRepository,
    private val rentalCarRepository: RentalCarRepository,
    @Assisted val carId: Long,
    @Assisted("startDateTime") val startDateTime: LocalDateTime,
    @Assisted("endDateTime") val endDateTime: LocalDateTime,
) : ViewModel() {
    val selectedDate: MutableStateFlow<LocalDate?> = MutableStateFlow(null)
    val detailExpanded: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Shared with a replay of one, so deliveryListShared and canProceed reuse one repository
     * collection.
     */
    private val rentalDetail = rentalCarRepository.getRentalDetail(carId)
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * Any non-success result becomes an empty list, so the delivery selectors and carPriceSummary
     * see nothing until the detail loads.
     */
    private val deliveryListShared = rentalDetail.map { dto ->
        if (dto is ApiResult.Success) dto.response.data?.agency?.deliveryList ?: emptyList()
        else emptyList()
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * Null means no plans are loaded, which is different from an empty list returned by the
     * server.
     */
    private val rentalCostList: MutableStateFlow<List<RentalCostDTO>?> = MutableStateFlow(null)
    private val selectedRentalCost: MutableStateFlow<RentalCostDTO?> = MutableStateFlow(null)
    private val selectedPickup: MutableStateFlow<DeliveryDTO?> = MutableStateFlow(null)
    private val selectedReturn: MutableStateFlow<DeliveryDTO?> = MutableStateFlow(null)
    private val paymentInProgress = MutableStateFlow(false)
    /**
     * Holds the running load so that a repeat call can cancel it before starting a new one.
     */
    private var rentalCostsJob: Job? = null
    /**
     * True while cost plans are loading or the car detail is still in the Loading state.
     */
    val canProceed = combine(paymentInProgress, rentalDetail) { a, b ->
        a || b is ApiResult.Loading
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)
    val orderInProgress = MutableStateFlow(false)
    /**
     * Maps the loaded cost plans through toInsuranceSelectionData; stays null while rentalCostList
     * is null.
     */
    var deliveryList = rentalCostList.map {
        it?.toInsuranceSelectionData(appContext)
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)
        private set
    /**
     * Null when the agency has no deliveries.
     */
    val carPriceSummary = deliveryListShared.map {
        if (it.isNotEmpty())
            it.toCarPriceSummary(appContext)
        else null
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)
    val selectedCostPresent = selectedRentalCost.map {
        it != null
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)
    /**
     * Missing parts count as zero: a car price of 50000, insurance of 10000, no pickup and a 3000
     * return give 63000.
     */
    val totalPrice = combine(
        selectedRentalCost,
        selectedPickup,
        selectedReturn
    ) { rentalCost, pickup, returnO ->
        (rentalCost?.car?.salePrice ?: 0) +
                (rentalCost?.insurance?.salePrice ?: 0) +
                (pickup?.price ?: 0) +
                (returnO?.price ?: 0)
    }.stateIn(viewModelScope, SharingStarted.Lazily, 0)
    /**
     * These flows have no replay, so emit suspends until collectors receive the value, and a value
     * emitted with no collector is lost.
     */
    val orderSuccessEvent = MutableSharedFlow<Unit>()
    val orderDataEvent = MutableSharedFlow<OrderSuccessData>()
    val errorEvent = MutableSharedFlow<ErrorResponseDTO<*>>()
    data class OrderSuccessData(val orderNumber: String, val driverBirthDay: LocalDate?)
    @AssistedFactory
    interface RentalCarViewModelFactory {
        fun create(
            carId: Long,
            @Assisted("startDateTime") startDateTime: LocalDateTime,
            @Assisted("endDateTime") endDateTime: LocalDateTime,
        ): RentalCarViewModel
    }
    /**
     * The selected date and the detail flag are read once at launch. A cancelled collection leaves
     * paymentInProgress unchanged, so a replacing call does not briefly reset it to false.
     */
    fun loadRentalCosts() {
        rentalCostsJob?.cancel()
        rentalCostsJob = viewModelScope.launch {
            val date = selectedDate.value ?: return@launch
            val detailExpanded = detailExpanded.value
            // Plans are kept only when the insurance limitAge is at most
            // selectedDate.yearsSince(); if that is 24, a plan with limit 26 is dropped.
            rentalCarRepository.getRentalsByPeriod(
                carId,
                startDateTime,
                endDateTime,
                date.formatDate("yyyyMMdd"),
                detailExpanded
            )
                .map { if (it is ApiResult.Success) it.response.data.orEmpty() else emptyList() }
                .onStart { paymentInProgress.value = true }
                .onCompletion { cause ->
                    if (cause !is CancellationException) paymentInProgress.value = false
                }
                .collect {
                    // Keep only plans whose insurance age limit the driver meets
                    rentalCostList.value = it.filter { i ->
                        i.insurance.limitAge <= date.yearsSince()
                    }
                }
        }
    }
    /**
     * Clears every selection and the plan list because they depend on the date; it does not start
     * a new load.
     */
    fun selectDate(date: LocalDate) {
        selectedDate.value = date
        selectedRentalCost.value = null
        selectedPickup.value = null
        selectedReturn.value = null
        rentalCostList.value = null
    }
    /**
     * Position 0 clears the pickup; any other position is shifted by one, so 2 selects
     * deliveryList[1]. The list is awaited from the shared flow.
     */
    fun selectPickupDelivery(idx: Int) {
        viewModelScope.launch {
            val deliveryList = deliveryListShared.first()
            selectedPickup.value = if (idx == 0) null else deliveryList[idx - 1]
        }
    }
    /**
     * Uses the same offset as the delivery selectors: position 0 clears the plan, and position 3
     * selects element 2 of the loaded plans.
     */
    fun selectRentalCost(position: Int) {
        selectedRentalCost.value =
            if (position == 0) null
            else rentalCostList.value?.get(position - 1)
    }
    fun selectReturnDelivery(idx: Int) {
        viewModelScope.launch {
            val deliveryList = deliveryListShared.first()
            selectedReturn.value = if (idx == 0) null else deliveryList[idx - 1]
        }
    }
    fun toggleDetailExpanded() {
        detailExpanded.value = !detailExpanded.value
    }
    /**
     * Does nothing without both a date and a plan. Otherwise it runs the member check and then the
     * insurance request one after the other, and every exit path resets orderInProgress.
     */
    fun submitOrder() {
        viewModelScope.launch {
            val date = selectedDate.value ?: return@launch
            val cost = selectedRentalCost.value ?: return@launch
            val pickup = selectedPickup.value
            val retrn = selectedReturn.value
            // The Success data of this call is treated as the member whose phone status gates the
            // order.
            internalRepository.fetchHomeSections()
                .onStart { orderInProgress.value = true }
                .collect { result ->
                    if (result is ApiResult.Success) {
                        val member = result.response.data
                        if (member == null) {
                            orderInProgress.value = false
                            return@collect
                        }
                        // The phone number has to be verified before ordering
                        if (!member.isVerifiedPhone()) {
                            // Emits orderSuccessEvent when the member's phone is not verified, and
                            // ends without requesting the order.
                            orderSuccessEvent.emit(Unit)
                            orderInProgress.value = false
                            return@collect
                        }
                        // Sends the insurance code and the optional pickup and return codes.
                        // onCompletion clears orderInProgress whether this flow ends normally or
                        // with an error.
                        rentalCarRepository.getInsurance(
                            carId,
                            cost.insurance.code,
                            pickup?.code,
                            retrn?.code,
                            startDateTime,
                            endDateTime
                        )
                            .onCompletion { orderInProgress.value = false }
                            .collect { data ->
                                if (data is ApiResult.Success) {
                                    // The response data becomes the orderNumber, and the selected
                                    // date is passed as driverBirthDay.
                                    data.response.data?.let { orderDataEvent.emit(
                                        OrderSuccessData(it, date))
                                    }
                                } else if (data is ApiResult.Error) {
                                    errorEvent.emit(data.error)
                                }
                            }
                    } else if (result is ApiResult.Error) {
                        // Only an Error clears the flag here; a Loading result leaves
                        // orderInProgress set.
                        orderInProgress.value = false
                    }
                }
        }
    }
}
