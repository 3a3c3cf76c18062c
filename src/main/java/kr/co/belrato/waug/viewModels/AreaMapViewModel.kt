/*
 * Backs an area map screen: it loads area map metadata, hotels from the AllStay repository and the
 * details of single goods. Hotels are cached in the ASHotelListMapManager the caller passes in,
 * and metadata is cached in mapMetaList. Both are reused unless forceReload is true. Results are
 * posted through LiveData values and SingleLiveEvents, so observers learn when a load finished.
 * changedSortAndFilter changes no state and only fires its event. Every subscription is added to
 * compositeDisposable from the base class.
 */
package kr.co.belrato.waug.viewModels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import event.SingleLiveEvent
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.areas.AreaMapMetaDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.core.data.repository.ota.AllStayRepository
import kr.co.belrato.waug.model.AreaFilterModel
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.ota.allstay.managers.ASHotelListMapManager
import kr.co.belrato.waug.ota.allstay.utils.AllStayFlowableFactory
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class AreaMapViewModel @Inject constructor(
    internalRepository: InternalRepository,
    allStayRepository: AllStayRepository
) : BaseViewModel2() {

    private val repository: InternalRepository = internalRepository
    private val allStayRepository: AllStayRepository = allStayRepository

    /**
     * The same list instance is posted to mapMetaLiveData. A reload clears and refills the very
     * object observers already hold.
     */
    private val mapMetaList = ArrayList<AreaMapMetaDTO>()

    val hotelListEvent = SingleLiveEvent()
    val mapMetaLiveData = MutableLiveData<ArrayList<AreaMapMetaDTO>>()
    val goodCardLiveData = MutableLiveData<GoodsDTO>()
    val hotelListLoadedEvent = SingleLiveEvent()
    val changedSortAndFilterEvent = SingleLiveEvent()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    fun changedSortAndFilter() {
        changedSortAndFilterEvent.call()
    }

    fun loadHotelList(
            context: Context,
            areaFilterModel: AreaFilterModel,
            filterModel: ASFilterModel,
            hotelListMapManager: ASHotelListMapManager,
            forceReload: Boolean
    ) {
        // Filter the cached hotels unless a reload is forced
        if (!hotelListMapManager.isEmptyCachedList()
                && !forceReload
        ) {
            // Cached path: the cached hotels are filtered again with the current filterModel and
            // the loaded event fires at once, with no request.
            hotelListMapManager.fetchFilteredHotelList(filterModel)
            hotelListLoadedEvent.call()
            return
        }

        AllStayFlowableFactory.getInstance()
                .requestAreaHotelsByArea(
                        allStayRepository,
                        areaFilterModel.hotelCodes,
                        filterModel,
                        true
                )
                .onErrorReturn { NetworkState.Error(it) }
                .subscribe(
                        { response ->
                            response.handleState({ data ->
                                // Keep only hotels that have prices
                                val array = ArrayList<ASHotelDTO>()
                                array.addAll(data.hotels.mapNotNull {
                                    if (it.hotelPrices.isEmpty()) {
                                        return@mapNotNull null
                                    }
                                    it
                                })
                                // Each emitted Success adds only the priced hotels to the manager.
                                // An Error state, including one made by onErrorReturn, adds
                                // nothing.
                                hotelListMapManager.putItems(array)
                            }, { })
                        },
                        { }
                ) {
                    // This is the completion callback. onErrorReturn turns a failure into a last
                    // item followed by completion, so the filtering and the loaded event also run
                    // after a failed load.
                    hotelListMapManager.fetchFilteredHotelList(filterModel)
                    if (hotelListMapManager.getFilteredAndSortedList().isNotEmpty()) {
                        // This mutates the caller's filterModel. When nothing passes the filter,
                        // the previous maxHotelPrice is left as it was.
                        filterModel.maxHotelPrice = hotelListMapManager.getMaxPrice(context)
                    }
                    hotelListLoadedEvent.call()
                }
                .addTo(compositeDisposable)
    }

    fun loadAreaMapMeta(areaFilterModel: AreaFilterModel, forceReload: Boolean) {
        // An empty earlier result does not count as cached: if the last fetch returned no items,
        // the next call requests again even without forceReload.
        if (mapMetaList.isNotEmpty() && !forceReload) {
            mapMetaLiveData.value = mapMetaList
            return
        }

        repository.requestAreaMapMeta(areaFilterModel.areaId, areaFilterModel.toFilterString())
                .subscribe(
                        {
                            // Any non-Success state becomes an empty list, so the map metadata is
                            // cleared and no error is posted. Only stream errors reach
                            // internalErrorResponseLiveData.
                            val list = when (it) {
                                is NetworkState.Success -> it.data
                                else -> listOf()
                            }
                            // Refilled in place rather than replaced, which keeps the cached
                            // instance and the posted value the same object.
                            mapMetaList.clear()
                            mapMetaList.addAll(list)
                            mapMetaLiveData.value = mapMetaList
                        },
                        { e -> internalErrorResponseLiveData.value = e.toErrorModel() }
                )
                .addTo(compositeDisposable)
    }

    /**
     * There is no cache here, so each call makes a new request for that goods id.
     */
    fun loadGoodCard(goodId: Long) {
        repository.requestGoods(goodId)
                .subscribe(
                        {
                            // Success posts the goods to the card LiveData and Error posts its
                            // error; any other state posts nothing.
                            when (it) {
                                is NetworkState.Success -> goodCardLiveData.value = it.data
                                is NetworkState.Error -> internalErrorResponseLiveData.value = it.error
                            }
                        },
                        { }
                )
                .addTo(compositeDisposable)
    }
}
