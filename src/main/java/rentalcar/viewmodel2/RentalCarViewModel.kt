/*
 * Fetches a car model's prices and the rental option codes, and exposes them to the screen as
 * state flows. A replaying trigger drives the price request, and each new trigger cancels any
 * running request. The view model shares both repository results, reduces them to their data on
 * success, and combines them into a loading flag, a car title item and a list of cost cards. Every
 * upstream starts on its first collection and stays active for the view model's scope.
 */
package rentalcar.viewmodel2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remote.RentalCarRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import result.ApiResult
import rental.toRentalItem
import jalleRen.toRentalCostCard
import car.title.CarTitleContentsViewData as RentalItem
import kr.co.belrato.core.model.dto.ota.rentalCars.cards.RentalCarCardDTO
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

@HiltViewModel(assistedFactory = RentalCarViewModel.Factory::class)
class RentalCarViewModel @AssistedInject constructor(
    private val context: Context,
    private val rentalCarRepository: RentalCarRepository,
    @Assisted val areaId: Long,
    @Assisted val modelCode: String,
    @Assisted val requiredData: RequiredRentalCarDateData,
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(
            areaId: Long,
            modelCode: String,
            requiredData: RequiredRentalCarDateData,
        ): RentalCarViewModel
    }

    /**
     * Replay 1 holds the emission from init until the lazily started price flow subscribes, so the
     * first request is not lost. The extra buffer slot lets tryEmit succeed without suspending.
     */
    private val requestTrigger: MutableSharedFlow<Unit> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 1
    )

    // Queues the first price request as soon as the trigger exists.
    init {
        observeInitialData()
    }

    /**
     * Each call runs the price request again with the same area, model and dates.
     */
    fun observeInitialData() {
        requestTrigger.tryEmit(Unit)
    }

    private val commonCodeResponses = rentalCarRepository.getRentalOptions().shareIn(
        viewModelScope,
        SharingStarted.Lazily,
        replay = 1
    ).shareIn(
        viewModelScope,
        SharingStarted.Lazily,
        replay = 1
    )

    /**
     * Any result that is not Success, such as Loading or an error, becomes null here.
     */
    private val commonCodesSharedFlow = commonCodeResponses.map {
        (it as? ApiResult.Success)?.response?.data
    }.shareIn(
        viewModelScope, SharingStarted.Lazily, replay = 1
    )

    /**
     * flatMapLatest cancels a price request that is still running when a new trigger arrives.
     */
    private val rentalCostsResultsFlow = requestTrigger.flatMapLatest {
        rentalCarRepository.getModelPrices(
            areaId, modelCode, requiredData.startDateTime, requiredData.endDateTime
        )
    }.shareIn(
        viewModelScope, SharingStarted.Lazily, replay = 1
    )

    private val carCardsSharedFlow: SharedFlow<RentalCarCardDTO?> = rentalCostsResultsFlow.map {
        (it as? ApiResult.Success)?.response?.data
    }.shareIn(
        viewModelScope, SharingStarted.Lazily, replay = 1
    )

    /**
     * This is computed once, at construction, and is null when the cancel info is not to be shown.
     */
    private val cancelInfoText =
        if (requiredData.isShowCancelInfo()) requiredData.getCancelInfoText(context)
        else null

    /**
     * This is true while either request is Loading. It stays at the initial false until both flows
     * have emitted at least once.
     */
    val isLoadingSharedFlow: StateFlow<Boolean> =
        combine(commonCodeResponses, rentalCostsResultsFlow) { commonCodeResult, rentalCostsResult ->
            commonCodeResult is ApiResult.Loading || rentalCostsResult is ApiResult.Loading
        }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    val rentalCarSharedFlow: StateFlow<RentalItem?> = carCardsSharedFlow.map {
        it?.carModel?.let { model ->
            model.toRentalItem(
                cancellationDate = cancelInfoText
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    val rentalCostCardsSharedFlow =
        combine(carCardsSharedFlow, commonCodesSharedFlow) { carCards, commonCodes ->
            val rentalCosts = carCards?.rentalCosts
            // If either source is missing, for example when the options loaded but the prices
            // failed, the list is empty rather than partial.
            if (commonCodes == null || rentalCosts == null) {
                emptyList()
            } else {
                rentalCosts.map {
                    it.toRentalCostCard(context, commonCodes)
                }
            }
        }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
}
