/*
 * Loads the prices of one hotel and publishes them to the view through LiveData. The request goes
 * through AllStayFlowableFactory. Each emitted state goes through handleState, which sends data to
 * priceListLiveData and error responses to internalErrorResponseLiveData. The subscription is kept
 * in the base class's compositeDisposable.
 */
package kr.co.belrato.waug.viewModels.ota.allstay

import androidx.lifecycle.MutableLiveData

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.core.data.repository.ota.AllStayRepository
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.ota.allstay.utils.AllStayFlowableFactory
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class ASHotelDetailPriceListViewModel @Inject constructor(private val allStayRepository: AllStayRepository) : BaseViewModel2() {

    /**
     * Holds only the prices for the requested hotelId; it is set to an empty list when the
     * response map has no entry for that id.
     */
    val priceListLiveData: MutableLiveData<ArrayList<ASPriceDTO>> = MutableLiveData<ArrayList<ASPriceDTO>>()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    /* Fire-and-forget request; the result and any error are ignored. */
    fun fetchPrices(targetUrl: String) {
        allStayRepository.requestByUrl(targetUrl)
                .subscribe({ }, { })
    }

    fun loadHotelPrices(hotelId: Long, filterModel: ASFilterModel) {
        allStayRepository.let {
            // The factory takes a list of ids and answers with a map keyed by id, so a single id
            // is wrapped in a list here. For example, hotelId 42 with data {7: [...]} yields an
            // empty list.
            val disposable = AllStayFlowableFactory.getInstance().requestHotelPrices(it, filterModel, listOf(hotelId), false)
                .subscribe({ response ->
                    response.handleState({ data: HashMap<Long, ArrayList<ASPriceDTO>> ->
                        priceListLiveData.value = data[hotelId] ?: arrayListOf()
                    }, { errorResponse ->
                        internalErrorResponseLiveData.value = errorResponse
                    })
                }, {
                    // Stream failures are turned into the same ErrorResponseDTO model, so the view
                    // sees one error channel.
                    internalErrorResponseLiveData.value = it.toErrorModel()
                })
            // Adding the subscription lets it be disposed together with the view model's other
            // subscriptions.
            RxUtils.addTo(disposable, compositeDisposable)
        }
    }
}
