/*
 * Sends the selected rail tickets to the cart and loads station-area data for the trip, exposing
 * each result through its own LiveData. Both requests follow the same pattern: on success, the
 * response's data is set on a LiveData; on failure, RetrofitErrorHandler converts the error into
 * an InternalErrorResponseModel, which is set on internalErrorResponseLiveData. Every
 * subscription, including the nested error-handling one, is registered through addDisposable.
 */
package kr.co.belrato.waug.viewModels.renbevan

import androidx.lifecycle.MutableLiveData
import errorhandling.RetrofitErrorHandler
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.internal.RenbevanStationsAreaModel
import kr.co.belrato.waug.model.internal.members.cart.CartV2Model
import kr.co.belrato.core.data.model.request.carts.renbevan.RenbevanParameter
import kr.co.belrato.waug.model.internal.responses.RenbevanStationsAreaResponse
import kr.co.belrato.waug.model.internal.responses.carts.RenbevanCartResponse
import kr.co.belrato.waug.model.retrofit.internal.InternalErrorResponseModel
import kr.co.belrato.waug.ota.renbevan.models.RequiredRenbevanDataModel
import kr.co.belrato.waug.retofit.internal.InternalAPIController

class RenbevanSelectedTicketsViewModel : BaseViewModel() {

    val renbevanStationsAreaLiveData: MutableLiveData<ArrayList<RenbevanStationsAreaModel>> = MutableLiveData()
    /**
     * Holds the cart entries returned by a successful add.
     */
    val successToAddCart: MutableLiveData<ArrayList<CartV2Model>> = MutableLiveData()
    val internalErrorResponseLiveData: MutableLiveData<InternalErrorResponseModel> = MutableLiveData()

    fun requestAddRenbevanInCart(requiredRenbevanData: RequiredRenbevanDataModel) {
        val disposable = InternalAPIController.instance
            .requestAddRenbevanInCart(ArrayList<RenbevanParameter>().apply {
                requiredRenbevanData.getRenbevanParameter(true)?.let {
                    add(it)
                }

                // Round trip: also add the return ticket
                if (requiredRenbevanData.isRoundTrip) {
                    requiredRenbevanData.getRenbevanParameter(isGoingSide = false)?.let {
                        add(it)
                    }
                }
            })
            .subscribe({ result: RenbevanCartResponse ->
                successToAddCart.setValue(result.data)
            }, { error ->
                RetrofitErrorHandler.instance.handleError(error, InternalErrorResponseModel::class.java)
                    .subscribe({
                        // Only a parsed error model reaches observers; the empty handler after
                        // this drops failures of the parsing itself.
                        internalErrorResponseLiveData.setValue(it)
                    }, {
                    })
                    .also { addDisposable(it) }
            })

        addDisposable(disposable)
    }

    fun requestRenbevanStationsArea(requiredRenbevanData: RequiredRenbevanDataModel) {
        // Only the going-side arrival station code is sent, so a round trip still gets the areas
        // around the outbound destination.
        val disposable = InternalAPIController.instance
            .requestRenbevanStationsArea(stationCode = requiredRenbevanData.getArrivalStationCode(true))
            .subscribe({ result: RenbevanStationsAreaResponse ->
                renbevanStationsAreaLiveData.setValue(result.data)
            }, { error ->
                RetrofitErrorHandler.instance.handleError(error, InternalErrorResponseModel::class.java)
                    .subscribe({
                        internalErrorResponseLiveData.setValue(it)
                    }, {
                    })
                    .also { addDisposable(it) }
            })

        addDisposable(disposable)
    }
}
