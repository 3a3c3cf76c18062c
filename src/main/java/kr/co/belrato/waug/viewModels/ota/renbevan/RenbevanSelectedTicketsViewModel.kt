/*
 * Adds Renbevan tickets to the cart and looks up station areas through InternalRepository, then
 * publishes each result on a LiveData for observers. Both requests follow the same path. Each
 * builds its input from a RequiredRenbevanDataModel and subscribes to the repository call. A
 * NetworkState.Success is replaced by its data, any other state by an empty list, and a thrown
 * error goes to internalErrorResponseLiveData as an ErrorResponseDTO.
 */
package kr.co.belrato.waug.viewModels.ota.renbevan

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.members.carts.CartDTO
import kr.co.belrato.core.data.model.request.carts.renbevan.RenbevanParameter
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanStationsAreaDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.ota.renbevan.models.RequiredRenbevanDataModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class RenbevanSelectedTicketsViewModel @Inject constructor(
        private val internalRepository: InternalRepository,
) : BaseViewModel2() {

    val renbevanStationsAreaLiveData = MutableLiveData<List<RenbevanStationsAreaDTO>>()
    val successToAddCart = MutableLiveData<List<CartDTO>>()
    /**
     * Both request methods write here, so this value alone does not say which call failed.
     */
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    fun requestAddRenbevanInCart(requiredRenbevanData: RequiredRenbevanDataModel) {
        val renbevanParameters = ArrayList<RenbevanParameter>()
        // Null parameters are skipped, so the list holds zero, one or two entries. For example, a
        // round trip where both calls return non-null sends two parameters.
        requiredRenbevanData.getRenbevanParameter(true)?.let { renbevanParameters.add(it) }
        if (requiredRenbevanData.isRoundTrip) {
            requiredRenbevanData.getRenbevanParameter(false)?.let { renbevanParameters.add(it) }
        }
        val disposable = internalRepository.addRenbevanCarts(renbevanParameters)
                .subscribe({ response ->
                    successToAddCart.value = if (response is NetworkState.Success) response.data else emptyList()
                }, {
                    internalErrorResponseLiveData.value = it.toErrorModel()
                })
        // The subscription is kept in compositeDisposable so it can be disposed together with this
        // view model's other subscriptions.
        RxUtils.addTo(disposable, compositeDisposable)
    }

    fun requestRenbevanStationsArea(requiredRenbevanData: RequiredRenbevanDataModel) {
        // Only the getArrivalStationCode(true) code is sent, even when the trip is a round trip.
        val disposable = internalRepository.requestRenbevanStationsArea(requiredRenbevanData.getArrivalStationCode(true))
                .subscribe({ response ->
                    renbevanStationsAreaLiveData.value = if (response is NetworkState.Success) response.data else emptyList()
                }, {
                    internalErrorResponseLiveData.value = it.toErrorModel()
                })
        RxUtils.addTo(disposable, compositeDisposable)
    }
}
