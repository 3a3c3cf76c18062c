/*
 * Fetches one magazine's detail and builds a tracking link for it. Each Rx call is wrapped by
 * attachLoading and its subscription is added to compositeDisposable. Results are posted to
 * LiveData fields the view observes: the detail or an error from the internal repository, and the
 * link from the AirBridge repository. Errors raised by either stream are swallowed, so no LiveData
 * changes on them.
 */
package kr.co.belrato.waug.viewModels

import airbridge.AirBridgeRepository
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.airBridge.AirBridgeTrackingLinkDTO
import kr.co.belrato.core.data.model.response.magezines.MagazineDetailDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import javax.inject.Inject

@HiltViewModel
class MagazineViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
    private val airBridgeRepository: AirBridgeRepository
) : BaseViewModel2() {

    val magazineDetailLiveData = MutableLiveData<MagazineDetailDTO>()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    val createTrackingLink = MutableLiveData<AirBridgeTrackingLinkDTO>()


    fun createTrackingLink2(magazineId: Long) {
        attachLoading(
            airBridgeRepository.createTrackingLink(
                landingURI = "waugapp://magazines/${magazineId}",
                fallbackURI = "https://m.travelapp.example/magazine.html?idx=${magazineId}",
            )
        ).subscribe(
            { response ->
                createTrackingLink.value = response
            }, {

            }
        ).apply { RxUtils.addTo(this, compositeDisposable) }
    }
    /**
     * Only Success and Error states post a value; any other NetworkState is ignored.
     */
    fun requestMagazineDetail(magazineId: Long) {
        attachLoading(
            internalRepository.requestMagazineDetail(magazineId)
        ).subscribe({ response ->
            if (response is NetworkState.Success<MagazineDetailDTO>) {
                magazineDetailLiveData.value = response.data
            } else if (response is NetworkState.Error){
                internalErrorResponseLiveData.value = response.error
            }

        }, {

        }).apply { RxUtils.addTo(this, compositeDisposable) }
    }
}
