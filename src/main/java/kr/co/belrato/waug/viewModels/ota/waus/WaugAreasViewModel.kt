/*
 * Fetches the area list for a given code from the accommodation repository. It publishes either
 * the returned areas or the server's error response through two LiveData fields for the screen to
 * observe.
 */
package kr.co.belrato.waug.viewModels.ota.waus

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationAreaDTO
import kr.co.belrato.core.data.repository.ota.AccommodationRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class WaugAreasViewModel @Inject constructor(
    private val accommodationRepository: AccommodationRepository
) : BaseViewModel2() {
    val areasLiveData = MutableLiveData<List<AccommodationAreaDTO>>()

    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    fun requestAreas(code: String) {
        // The subscription joins compositeDisposable alongside the view model's other
        // subscriptions. A stream error only reaches the empty handler, so it changes neither
        // LiveData.
        RxUtils.addTo(accommodationRepository.requestAreas(code).subscribe({
            it.handleState(success = { data ->
                areasLiveData.value = data
            }, error = { errorResponse ->
                internalErrorResponseLiveData.value = errorResponse
            })
        }, {}), compositeDisposable)
    }
}
