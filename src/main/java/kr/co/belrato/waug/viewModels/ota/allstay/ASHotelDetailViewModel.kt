/*
 * Loads a hotel detail screen from the AllStay repository and merges the hotel detail, its room
 * prices, nearby hotels and nearby goods into LiveData that the UI observes. requestHotelDetail is
 * the entry point. requestNearGoodList reads the hotel from hotelDetailLiveData, so it does
 * nothing until that load succeeds. requestDetailInfoByChangeFilter takes an already loaded detail
 * and re-queries only prices and nearby hotels for a new filter. Most subscriptions are added to
 * compositeDisposable from BaseViewModel2, and their Rx error handlers are empty.
 */
package kr.co.belrato.waug.viewModels.ota.allstay

import airbridge.AirBridgeRepository
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.getValue
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.airBridge.AirBridgeTrackingLinkDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelsDataDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail.ASHotelDetailDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.core.data.repository.ota.AllStayRepository
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.ota.allstay.utils.AllStayFlowableFactory
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent
import javax.inject.Inject

@HiltViewModel
class ASHotelDetailViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
    private val allStayRepository: AllStayRepository,
    private val airBridgeRepository: AirBridgeRepository
): BaseViewModel2() {

    /**
     * Holds the merged result of requestHotelDetail, and requestNearGoodList takes its coordinates
     * from hotelDetailModel here.
     */
    val hotelDetailLiveData = MutableLiveData<HotelDetailInfoEntity>()
    val hotelPricesLiveData = MutableLiveData<ArrayList<ASPriceDTO>>()
    val nearHotelsLiveData = MutableLiveData<ArrayList<ASHotelDTO>>()
    val nearGoodsLiveData = MutableLiveData<List<GoodsDTO>>()
    val priceRefreshEvent = SingleLiveEvent()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()
    val createTrackingLink = MutableLiveData<AirBridgeTrackingLinkDTO>()

    /**
     * Requests an AirBridge tracking link for the given URL while attachLoading wraps the call; a
     * success is published through createTrackingLink, and a failure leaves the previous value in
     * place.
     */
    fun requestTrackingLink(desktop: String) {
        attachLoading(airBridgeRepository.createTrackingLink(deeplinkUrl = desktop))
            .subscribe({
                createTrackingLink.value = it
            }) {

            }.addTo(compositeDisposable)
    }

    fun requestDetailInfoByChangeFilter(
        hotelDetail: ASHotelDetailDTO,
        filterModel: ASFilterModel
    ) {
        // Runs the price and nearby-hotel requests in parallel and waits for both; a non-Success
        // result becomes null prices or an empty hotel list rather than failing the whole zip.
        Single.zip(
            AllStayFlowableFactory.getInstance()
                .requestHotelPrices(
                    allStayRepository = allStayRepository,
                    filter = filterModel,
                    hotelIds = arrayListOf(hotelDetail.id),
                    showLowestPriceOnly = false
                ),
            AllStayFlowableFactory.getInstance()
                .requestNearHotels(
                    allStayRepository = allStayRepository,
                    latitude = hotelDetail.latitude,
                    longitude = hotelDetail.longitude,
                    filter = filterModel
                ),
        ) { priceRes, nearHotelRes ->
            return@zip HotelDetailInfoByChangeFilterEntity(
                hotelPrices = (priceRes as? NetworkState.Success<HashMap<Long, ArrayList<ASPriceDTO>>>)?.data,
                nearHotels = (nearHotelRes as? NetworkState.Success<ASHotelsDataDTO>)?.data?.hotels
                    ?: arrayListOf()
            )
        }.subscribe({
            // The price map is keyed by hotel id, so for id 42 and a map {42: [a, b]} this posts
            // [a, b]; a missing key or a null map posts an empty list.
            hotelPricesLiveData.value = it.hotelPrices?.get(hotelDetail.id) ?: arrayListOf()

            nearHotelsLiveData.value = arrayListOf<ASHotelDTO>().apply {
                // Keeps only nearby hotels that have at least one price and drops the hotel being
                // shown, matched by id.
                addAll(it.nearHotels.filter {
                    it.hotelPrices.isNotEmpty() && it.hotelId != hotelDetail.id
                })
            }
        }) {

        }.addTo(compositeDisposable)
    }

    /**
     * Sends a request to the given URL and ignores both the result and any error.
     */
    fun trackTargetUrl(targetUrl: String) {
        allStayRepository.requestByUrl(url = targetUrl)
            .subscribe({

            }) {

            }
    }

    /**
     * Fetches the detail by code, and only on Success fans out into three parallel calls built
     * from the detail's id and coordinates; an Error is re-wrapped with Single.just and skips
     * them.
     */
    fun requestHotelDetail(
        code: String,
        filterModel: ASFilterModel
    ) {
        allStayRepository.requestHotelDetail(code)
            .flatMap {
                when (it) {
                    is NetworkState.Success -> {
                        val hotelDetailRes = it.data
                        // Both branches of the when must yield a Single of NetworkState for
                        // flatMap, so the zip wraps its entity with NetworkState.toSuccess.
                        Single.zip(
                            AllStayFlowableFactory.getInstance()
                                .requestHotelPrices(
                                    allStayRepository = allStayRepository,
                                    filter = filterModel,
                                    hotelIds = arrayListOf(hotelDetailRes.id),
                                    showLowestPriceOnly = false
                                ),
                            AllStayFlowableFactory.getInstance()
                                .requestNearHotels(
                                    allStayRepository = allStayRepository,
                                    latitude = hotelDetailRes.latitude,
                                    longitude = hotelDetailRes.longitude,
                                    filter = filterModel
                                ),
                            internalRepository.requestNearbyGoods(
                                lat = hotelDetailRes.latitude.toString(),
                                lng = hotelDetailRes.longitude.toString(),
                                0
                            )
                        ) { priceRes, nearHotelRes, goodsRes ->
                            val priceList =
                                (priceRes as? NetworkState.Success<HashMap<Long, ArrayList<ASPriceDTO>>>)?.data?.get(
                                    hotelDetailRes.id
                                ) ?: arrayListOf()

                            // Uses the same filter as the filter-change path: priced hotels only,
                            // excluding the current hotel.
                            val nearHotels = arrayListOf<ASHotelDTO>()
                            (nearHotelRes as? NetworkState.Success<ASHotelsDataDTO>)?.data?.hotels?.filter {
                                it.hotelPrices.isNotEmpty() && it.hotelId != hotelDetailRes.id
                            }?.let {
                                nearHotels.addAll(it)
                            }

                            // Passes an empty list as the default value for getValue when taking
                            // the goods out of the result.
                            val info = goodsRes.getValue(emptyList())

                            return@zip NetworkState.toSuccess(
                                HotelDetailInfoEntity(
                                    hotelDetailModel = hotelDetailRes,
                                    priceList = priceList,
                                    nearHotels = nearHotels,
                                    nearGoods = info
                                )
                            )
                        }
                    }
                    is NetworkState.Error -> Single.just(it)
                }
            }.subscribe({
                // handleState sends the success model to hotelDetailLiveData and the error payload
                // to internalErrorResponseLiveData; errors raised inside the stream reach only the
                // empty handler.
                it.handleState({ model ->
                    hotelDetailLiveData.value = model
                }) {
                    internalErrorResponseLiveData.value = it
                }
            }) {

            }.addTo(compositeDisposable)
    }

    /**
     * Reloads nearby goods around the coordinates of the hotel already held in
     * hotelDetailLiveData.
     */
    fun requestNearGoodList() {
        val hotelDetailModel = hotelDetailLiveData.value?.hotelDetailModel

        // When no detail has loaded yet, no request is made and nearGoodsLiveData keeps its
        // current value.
        if (hotelDetailModel != null) {
            internalRepository.requestNearbyGoods(
                hotelDetailModel.latitude.toString(),
                hotelDetailModel.longitude.toString(),
                0
            )
                .subscribe({
                    nearGoodsLiveData.value = it.getValue(emptyList())
                }) {

                }.addTo(compositeDisposable)
        }
    }

    /**
     * Data Models
     */
    data class HotelDetailInfoEntity(
        val hotelDetailModel: ASHotelDetailDTO,
        val priceList: ArrayList<ASPriceDTO>,
        val nearHotels: List<ASHotelDTO>,
        val nearGoods: List<GoodsDTO>
    )

    /**
     * Intermediate result of the filter-change zip; hotelPrices is null when the price request did
     * not succeed, and nearHotels is never null.
     */
    data class HotelDetailInfoByChangeFilterEntity(
        val hotelPrices: HashMap<Long, ArrayList<ASPriceDTO>>?,
        val nearHotels: List<ASHotelDTO>
    )
}
