/*
 * Loads one hotel's detail and publishes it for observers. requestHotelDetail fetches the hotel by
 * code, then requests its prices, nearby hotels and nearby goods together, and collects them into
 * one HotelDetailInfo that is published once the whole stream completes.
 * requestDetailInfoByChangedFilter fetches prices and nearby hotels again for a new filter and
 * publishes each one as it arrives. requestNearGoodList works only after requestHotelDetail has
 * published a detail.
 */
package kr.co.belrato.waug.viewModels.allstay

import androidx.lifecycle.MutableLiveData
import event.SingleLiveEvent
import io.reactivex.rxjava3.core.Flowable
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.allstay.hotels.ASHotelModel
import kr.co.belrato.waug.model.allstay.hotels.detail.ASHotelDetailModel
import kr.co.belrato.waug.model.allstay.hotels.prices.ASPriceModel
import kr.co.belrato.waug.model.allstay.response.ASHotelPricesResponse
import kr.co.belrato.waug.model.allstay.response.ASHotelsResponse
import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.internal.responses.InGoodListResponse
import kr.co.belrato.waug.model.retrofit.internal.InternalErrorResponseModel
import kr.co.belrato.waug.ota.allstay.utils.AllStayFlowableFactory
import kr.co.belrato.waug.retofit.allstay.AllStayAPIController
import kr.co.belrato.waug.retofit.internal.InternalAPIController

class ASHotelDetailViewModel : BaseViewModel() {

    /**
     * Filled by requestHotelDetail's subscriber and published only on completion, so observers get
     * it once, with lists that may be empty when a request failed.
     */
    class HotelDetailInfo {
        var hotelDetail: ASHotelDetailModel? = null
        val hotelPrices = ArrayList<ASPriceModel>()
        val nearHotels = ArrayList<ASHotelModel>()
        val nearGoods = ArrayList<InGoodModel>()
    }

    val hotelDetailInfoLiveData    = MutableLiveData<HotelDetailInfo>()
    /**
     * Set by requestDetailInfoByChangedFilter, apart from hotelDetailInfoLiveData, so a filter
     * change updates prices without reloading the detail.
     */
    val updatedHotelPricesLiveData = MutableLiveData<ArrayList<ASPriceModel>>()
    val nearHotelsLiveData         = MutableLiveData<ArrayList<ASHotelModel>>()
    val hotelNearGoodsLiveData     = MutableLiveData<ArrayList<InGoodModel>>()

    val requestDetailInfoByChangedFilterEvent = SingleLiveEvent<Any>()
    val internalErrorResponseLiveData         = MutableLiveData<InternalErrorResponseModel>()

    /**
     * Asks for prices of a single hotel by wrapping its id in a one-element list; callers then
     * look up the response's data by that same id.
     */
    private fun requestAllPriceLIst(
        hotelId  : Long,
        filter   : ASFilterModel
    ): Flowable<ASHotelPricesResponse> {
        return AllStayFlowableFactory
            .instance
            .requestHotelPriceListFlowable(filter, arrayListOf(hotelId), false)
    }

    fun requestDetailInfoByChangedFilter(
        hotelDetail  : ASHotelDetailModel,
        filterModel  : ASFilterModel
    ) {
        // mergeArrayDelayError runs both requests together and holds any error until both finish,
        // so one failure does not lose the other's result; onErrorReturn then turns that error
        // into a plain Any, which matches no branch below, so failures end quietly.
        addDisposable(
            Flowable
                .mergeArrayDelayError<Any>(
                    requestAllPriceLIst(hotelDetail.id, filterModel),
                    AllStayFlowableFactory.instance.requestNearHotelListFlowable(hotelDetail.latitude, hotelDetail.longitude, filterModel)
                )
                .onErrorReturn{ _ ->
                    return@onErrorReturn Any()
                }
                .subscribe(
                    { response ->

                        when (response) {
                            is ASHotelPricesResponse -> {
                                // A missing entry for this hotel publishes an empty list instead
                                // of null.
                                updatedHotelPricesLiveData.value = response.data?.get(hotelDetail.id) ?: ArrayList()
                            }
                            is ASHotelsResponse -> {
                                // Keeps only hotels with at least one price and drops the current
                                // hotel; null data leaves the earlier list unchanged.
                                response.data?.also { nearHotelsLiveData.value = ArrayList<ASHotelModel>().apply { this.addAll(it.hotels.filter { hotel -> hotel.hotelPrices.isNotEmpty() && hotel.hotelId != hotelDetail.id  }) } }
                            }
                        }
                    },
                    {
                        it.printStackTrace()
                    }
                )
        )
    }

    fun requestHotelDetail(
        code       : String,
        filterModel: ASFilterModel
    ) {
        val hotelDetailInfo = HotelDetailInfo()
        var hotelDetail: ASHotelDetailModel? = null

        // The three follow-up requests need the hotel's id and coordinates, so they can start only
        // inside flatMap, after the detail arrives.
        addDisposable(
            AllStayAPIController
                .instance
                .requestHotelDetail(code)
                .flatMap { response ->
                    response.data?.also { hotelDetail = it }
                        ?: return@flatMap Flowable.just(Any())

                    // Reached only with non-null data; with null data the flatMap emits a single
                    // Any, and the stream completes with a HotelDetailInfo that has no detail and
                    // empty lists.
                    hotelDetailInfo.hotelDetail = hotelDetail

                    return@flatMap Flowable.mergeArrayDelayError(
                        requestAllPriceLIst(hotelDetail!!.id, filterModel),
                        AllStayFlowableFactory.instance.requestNearHotelListFlowable(hotelDetail!!.latitude, hotelDetail!!.longitude, filterModel),
                        requestNearGoodListFlowable(hotelDetail!!)
                    )
                }
                .onErrorReturn{ _ ->
                    return@onErrorReturn Any()
                }
                .subscribe(
                    { response ->
                        when (response) {
                            is ASHotelPricesResponse -> {
                                hotelDetailInfo.hotelDetail?.id?.also { hotelId ->
                                    response.data?.get(hotelId)?.also { priceList ->
                                        hotelDetailInfo.hotelPrices.addAll(priceList)
                                    }
                                }
                            }
                            is ASHotelsResponse -> {
                                response.data?.also { hotelDetailInfo.nearHotels.addAll(it.hotels.filter { hotel -> hotel.hotelPrices.isNotEmpty() && hotel.hotelId != hotelDetailInfo.hotelDetail?.id }) }
                            }
                            is InGoodListResponse -> {
                                hotelDetailInfo.nearGoods.addAll(response.data)
                            }
                        }
                    },
                    {
                        it.printStackTrace()
                    },
                    {
                        // Thanks to onErrorReturn, completion also follows a failure, so observers
                        // always receive a result, possibly a partial one.
                        hotelDetailInfoLiveData.value = hotelDetailInfo
                    }
                )
        )
    }

    fun requestNearGoodList() {
        // Without a detail already published by requestHotelDetail, this returns without making
        // any request.
        val detail = hotelDetailInfoLiveData.value?.hotelDetail ?: return

        addDisposable(
            requestNearGoodListFlowable(detail)
                .subscribe(
                    { response ->
                        hotelNearGoodsLiveData.value = response.data
                    },
                    {
                        // errors are ignored
                    }
                )
        )
    }

    private fun requestNearGoodListFlowable(detail: ASHotelDetailModel): Flowable<InGoodListResponse> {
        return InternalAPIController.instance.requestGpsGoodList(detail.latitude.toString(), detail.longitude.toString(), 0)
    }
}
