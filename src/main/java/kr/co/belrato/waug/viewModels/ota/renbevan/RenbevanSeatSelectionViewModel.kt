/*
 * Requests seat data for one train and posts the result to seatDataLiveData, or the error state to
 * internalErrorResponseLiveData. The view model keeps no state of its own between calls, and every
 * argument goes straight to the repository.
 */
package kr.co.belrato.waug.viewModels.ota.renbevan

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanTrainDTO
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanTrainSeatDataDTO
import kr.co.belrato.core.data.repository.ota.RenbevanRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class RenbevanSeatSelectionViewModel @Inject constructor(
    private val renbevanRepository: RenbevanRepository,
) : BaseViewModel2() {
    /**
     * Replaced wholesale by each successful response.
     */
    val seatDataLiveData = MutableLiveData<RenbevanTrainSeatDataDTO>()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    /**
     * passengerType may be null and is forwarded as it is.
     */
    fun requestSeats(
        train: RenbevanTrainDTO,
        numberOfPassengers: Int,
        seatLocation: Int,
        passengerType: String?,
    ) {
        // Overlapping calls are not cancelled, so whichever response arrives last decides the seat
        // data shown.
        renbevanRepository.requestSeats(train, numberOfPassengers, seatLocation, passengerType).subscribe({ response: NetworkState<RenbevanTrainSeatDataDTO> ->
            response.handleState(
                success = {
                    seatDataLiveData.value = it
                },
                error = {
                    internalErrorResponseLiveData.value = it
                },
            )
        }, {
            // errors are ignored
        }).addTo(compositeDisposable)
    }
}
