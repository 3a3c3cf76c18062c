/*
 * Fetches the common code data and exposes only its maxNumberOfPassengers as an Int, while error
 * states go to internalErrorResponseLiveData. Exceptions raised by the stream itself are
 * swallowed, so on such a failure neither LiveData changes.
 */
package kr.co.belrato.waug.viewModels.ota.renbevan

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanCommonCodeDTO
import kr.co.belrato.core.data.repository.ota.RenbevanRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class RenbevanPassengersViewModel @Inject constructor(
    private val renbevanRepository: RenbevanRepository,
) : BaseViewModel2() {
    /**
     * Set only from maxNumberOfPassengers, and the rest of the common code response is dropped.
     */
    val passengerCountLiveData = MutableLiveData<Int>()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    fun requestMaxNumberOfPassengers() {
        // Each call opens a new subscription, so repeated calls each post their own value.
        renbevanRepository.requestCommonCode().subscribe({ response: kr.co.belrato.core.data.model.NetworkState<RenbevanCommonCodeDTO> ->
            response.handleState(
                success = {
                    passengerCountLiveData.value = it.maxNumberOfPassengers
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
