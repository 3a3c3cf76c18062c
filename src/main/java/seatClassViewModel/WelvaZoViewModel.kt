package seatClassViewModel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remote.WeldaLorRepository
import app.seat.card.PtpSeatClassCard
import app.weldaLor.mapper.toPtpOffer
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import result.ApiResult

/**
 * The seat classes (fares) of one solution of a point-to-point search, loaded once when the view
 * model is created. For the return leg [departureOfferId] is the fare already chosen outbound;
 * for the outbound leg it is null (sent empty).
 */
@HiltViewModel(assistedFactory = WelvaZoViewModel.Factory::class)
class WelvaZoViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    private val weldaLorRepository: WeldaLorRepository,
    @Assisted("searchId") val searchId: String,
    @Assisted("solutionId") val solutionId: String,
    @Assisted("departureOfferId") val departureOfferId: String?,
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("searchId") searchId: String,
            @Assisted("solutionId") solutionId: String,
            @Assisted("departureOfferId") departureOfferId: String?,
        ): WelvaZoViewModel
    }

    /** True while the fares load. */
    val isLoading = MutableStateFlow(true)

    /** The fares as cards, in the server's order; empty until loaded or when the request fails. */
    val seatClasses = MutableStateFlow<List<PtpSeatClassCard>>(emptyList())

    /** [isLoading] and [seatClasses] under the names the outbound screen reads them by. */
    val flagFlow: StateFlow<Boolean> get() = isLoading
    val offerListFlow: StateFlow<List<PtpSeatClassCard>> get() = seatClasses

    init {
        viewModelScope.launch {
            weldaLorRepository.holdSolution(searchId, solutionId, departureOfferId.orEmpty()).collect { result ->
                when (result) {
                    is ApiResult.Success -> {
                        seatClasses.value = result.data.data.orEmpty().map { it.toPtpOffer(context) }
                        isLoading.value = false
                    }

                    is ApiResult.Loading, is ApiResult.Start -> isLoading.value = true

                    else -> isLoading.value = false
                }
            }
        }
    }
}
