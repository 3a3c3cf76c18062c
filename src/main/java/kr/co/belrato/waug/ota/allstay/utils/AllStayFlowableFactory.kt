/*
 * Builds RxJava streams that fetch AllStay hotel lists and attach each hotel's cheapest price,
 * over two routes: the repository route wraps results in NetworkState, and the
 * AllStayAPIController route emits response models. On both routes a hotel request feeds its hotel
 * ids to a price request, whose lists get the filter's promotions, are sorted cheapest first and
 * have their lowest entries flagged; the hotel objects are then changed in place by adding one
 * price each. Paged searches first read a summary total and then request pages of
 * MAX_REQUEST_COUNT one after another. An optional MutableLiveData receives the parent area of
 * each page.
 */
package kr.co.belrato.waug.ota.allstay.utils

import allstay.HotelSortOrder
import search.SearchType
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import kotlin.math.ceil
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.ota.allStay.ASSimpleSuggestItemDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelsDataDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASSuggestInfoDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.core.data.repository.ota.AllStayRepository
import kr.co.belrato.waug.extensions.models.ota.allStay.summary.totalCount
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.allstay.hotels.ASSuggestInfoModel
import kr.co.belrato.waug.model.allstay.hotels.prices.ASPriceModel
import kr.co.belrato.waug.model.allstay.response.ASHotelPricesResponse
import kr.co.belrato.waug.model.allstay.response.ASHotelsResponse
import kr.co.belrato.waug.retofit.allstay.AllStayAPIController

/**
 * Has no fields, so the one shared instance carries no state between calls; every method builds
 * new streams from its arguments.
 */
class AllStayFlowableFactory {
    /**
     * The object is created when the holder is first touched; the companion's lazy property defers
     * even that until [instance] is first read.
     */
    private object SingletonHolder {
        private val instance =
            AllStayFlowableFactory()
        fun getInstance(): AllStayFlowableFactory =
            instance
    }

    companion object {
        /**
         * Both the page size sent to the API and the divisor for the page count. Example: a total
         * of 250 gives ceil(250 / 100f) = 3 pages, numbered 0, 1 and 2.
         */
        private const val MAX_REQUEST_COUNT = 100

        /**
         * Without the rename, the property's JVM getter would be getInstance(), which clashes with
         * the companion function of the same name.
         */
        @get:JvmName("instanceValue")
        val instance: AllStayFlowableFactory by lazy { SingletonHolder.getInstance() }

        /** The same shared [instance], for the callers that ask for it by function. */
        fun getInstance(): AllStayFlowableFactory = instance

        /** The same shared [instance]. */
        fun get(): AllStayFlowableFactory = instance
    }

    /**
     * 가격을 추가하는 메소드
     */
    private fun addPrices(
        state: NetworkState<ASHotelsDataDTO>,
        repository: AllStayRepository,
        filter: ASFilterModel
    ): Single<NetworkState<ASHotelsDataDTO>> {
        // Only a Success with at least one hotel triggers a price call; an Error or an empty list
        // is passed on untouched.
        return when {
            state is NetworkState.Success && state.data.hotels.isNotEmpty() -> {
                val ids = state.data.hotels.map { it.hotelId }
                // The lists come back promoted and sorted. Sorting again and taking index 0 adds
                // exactly one price to each hotel that has any.
                requestHotelPrices(
                    repository,
                    filter,
                    ids
                ).map { response ->
                    if (response is NetworkState.Success) {
                        // Hotels are changed in place. A failed price response leaves them without
                        // prices, but the state stays a Success.
                        state.data.hotels.forEach { hotel ->
                            response.data[hotel.hotelId]?.let { prices ->
                                if (prices.isNotEmpty()) {
                                    hotel.hotelPrices.add(
                                        prices.sortedBy { it.price }[0]
                                    )
                                }
                            }
                        }
                    }
                    // The same state object is returned whatever the price response was, so a
                    // price failure never fails the hotel list.
                    state
                }
            }
            else -> {
                Single.just(state)
            }
        }
    }

    /**
     * 검색 요약 API를 통해 정보를 가져오고
     * 요청 가능한 1페이지 단위인 100개 단위로 한번에 가져온다.
     */
    fun requestHotels(
        allStayRepository: AllStayRepository,
        filter: ASFilterModel,
        suggestInfoLiveData: MutableLiveData<ASSuggestInfoDTO>? = null
    ): Flowable<NetworkState<ASHotelsDataDTO>> {
        // The summary decides how many pages to ask for. Each page then goes through
        // requestHotelsWithPrice with the filter's own type, code and order.
        return allStayRepository.requestSummary(
            filter.searchType,
            filter.code,
            filter.selectedFilterIds
        )
            .toFlowable()
            .flatMap { response ->
                when (response) {
                    is NetworkState.Success -> {
                        val listFlowable = arrayListOf<Single<NetworkState<ASHotelsDataDTO>>>()
                        // Example: a totalCount of 101 gives ceil(1.01) = 2 pages; a totalCount of
                        // 0 gives 0 and is raised to 1 below.
                        var pageCount =
                            ceil((response.data.totalCount) / (MAX_REQUEST_COUNT * 1f)).toInt()

                        // Page 0 is still asked for, so the caller always receives at least one
                        // state after a successful summary.
                        if (pageCount == 0) {
                            pageCount = 1
                        }

                        for (page in 0 until pageCount) {

                            listFlowable.add(
                                requestHotelsWithPrice(
                                    allStayRepository,
                                    filter.searchType,
                                    filter.code,
                                    filter.order,
                                    filter,
                                    page,
                                    suggestInfoLiveData
                                )
                            )
                        }
                        // concatArray subscribes to each page only after the previous one
                        // completes, so states arrive in page order, one per page.
                        Single.concatArray(*listFlowable.toTypedArray())
                    }
                    is NetworkState.Error -> {
                        // A failed summary is emitted as the only item, and no page is requested.
                        Flowable.just(response)
                    }
                }
            }
    }

    /**
     * The older hotel list's stream of all hotels of the filter's search, on the older API: the
     * summary gives their number, then each page of [MAX_REQUEST_COUNT] hotels is asked for in turn
     * and emitted as an [ASHotelsResponse] once each of its hotels carries its cheapest price (a page
     * whose prices fail comes without them). A page's parent area goes to [suggestInfoLiveData]
     * when it holds none yet or another name.
     */
    fun requestAllHotelListFlowable(
        filter: ASFilterModel,
        suggestInfoLiveData: MutableLiveData<ASSuggestInfoModel>? = null
    ): Flowable<Any> {
        val api = AllStayAPIController.instance
        // Each summary emission starts a full run over all its pages.
        return api.requestHotelSummary(filter).flatMap { summary ->
            // A total of 0 still asks for page 0, so the caller gets an answer.
            val pageCount = ceil((summary.data?.totalCount ?: 0) / (MAX_REQUEST_COUNT * 1f)).toInt().coerceAtLeast(1)
            Flowable.concatArray(*Array(pageCount) { page ->
                api.requestHotels(filter, page, MAX_REQUEST_COUNT).flatMap<Any> { response ->
                    val data = response.data
                    // A missing or empty page is emitted as it came, without a price call and
                    // without touching the LiveData.
                    if (data == null || data.hotels.isEmpty()) return@flatMap Flowable.just(response)
                    suggestInfoLiveData?.let { live ->
                        if (live.value?.name != data.parent.name) live.value = data.parent
                    }
                    // true asks for the lowest price only, as the repository route does by
                    // default.
                    requestHotelPriceListFlowable(filter, data.hotels.map { it.hotelId }, true)
                        .map<Any> { prices ->
                            data.hotels.forEach { hotel ->
                                prices.data?.get(hotel.hotelId)?.minByOrNull { it.price }?.let { hotel.hotelPrices.add(it) }
                            }
                            // The page response itself is emitted, its hotels now carrying their
                            // prices.
                            response
                        }
                        .onErrorReturnItem(response)
                }
            })
        }
    }

    /**
     * 위도, 경도로 호텔을 검색하는 함수
     */
    fun requestNearHotels(
        allStayRepository: AllStayRepository,
        latitude: Double,
        longitude: Double,
        filter: ASFilterModel
    ): Single<NetworkState<ASHotelsDataDTO>> {
        return allStayRepository.requestNearbyHotels(latitude, longitude)
            .flatMap { response ->
                when (response) {
                    is NetworkState.Success -> {
                        // Unlike the paged search, there is no paging and no LiveData update;
                        // prices are added exactly as for one page.
                        addPrices(response, allStayRepository, filter)
                    }
                    is NetworkState.Error -> {
                        Single.just(response)
                    }
                }
            }
    }

    /**
     * 여러개의 지역으로 호텔 리스트를 가져오는 메소드
     */
    fun requestAreaHotelsByArea(
        allStayRepository: AllStayRepository,
        suggestItems: ArrayList<ASSimpleSuggestItemDTO>,
        filter: ASFilterModel,
        isShowAll: Boolean = true
    ): Flowable<NetworkState<ASHotelsDataDTO>> {
        // One Single per kept suggest item. The filter keeps an item when displayMain or isShowAll
        // is true; `or` evaluates both sides.
        val listFlowable = arrayListOf<Single<NetworkState<ASHotelsDataDTO>>>()

        //isShowAll 값이 false 인 경우에는 displayMain 인 경우만 표시
        //isShowAll 값이 true 인 경우에는 displayMain 값 무관하게 모두 표시

        suggestItems.filter {
            (it.displayMain or isShowAll)
        }.forEach {
            // Each area asks for page 0 only, sorted by SCORE, with the item's type and code but
            // the filter's option ids, dates and rooms.
            listFlowable.add(
                requestHotelsWithPrice(
                    allStayRepository,
                    it.type,
                    it.code,
                    HotelSortOrder.SCORE,
                    filter,
                    0
                )
            )
        }

        // mergeArray subscribes to all areas at once, so states arrive in completion order, not in
        // suggest order. An empty selection completes without any item.
        return Single.mergeArray(*listFlowable.toTypedArray())
    }

    /**
     * AllStay Hotels API + 가격 합치기
     */
    private fun requestHotelsWithPrice(
        allStayRepository: AllStayRepository,
        type: SearchType,
        code: String,
        order: HotelSortOrder,
        filter: ASFilterModel,
        page: Int,
        suggestInfoLiveData: MutableLiveData<ASSuggestInfoDTO>? = null,
    ): Single<NetworkState<ASHotelsDataDTO>> {
        // One page of at most MAX_REQUEST_COUNT hotels.
        return allStayRepository.requestHotels(type, code, order, filter.selectedFilterIds, page, MAX_REQUEST_COUNT)
            .flatMap { response ->
                when (response) {
                    is NetworkState.Success -> {
                        // The LiveData is set when it is empty or its name differs from this
                        // page's parent; an equal name leaves it as is. Assigning value goes
                        // through LiveData.setValue, which is only allowed on the main thread.
                        suggestInfoLiveData?.let { live ->
                            val dto = response.data.parent
                            live.value?.let {
                                if (dto.name != it.name) {
                                    live.value = dto
                                }
                            } ?: run {
                                live.value = response.data.parent
                            }
                        }

                        // Prices are added only after the parent area has been published.
                        addPrices(response, allStayRepository, filter)
                    }
                    else -> {
                        Single.just(response)
                    }
                }
            }
    }

    /**
     * AllStay 가격 리스트 요청
     * @param hotelIds [requestHotels] 결과 데이터인 data.hotels 의 hotelId 리스트
     * @return HashMap<Long, ArrayList<ASPriceDTO>>, Long = hotelId
     */
    fun requestHotelPrices(
        allStayRepository: AllStayRepository,
        filter: ASFilterModel,
        hotelIds: List<Long>,
        showLowestPriceOnly: Boolean = true,
    ): Single<NetworkState<HashMap<Long, ArrayList<ASPriceDTO>>>> = allStayRepository.requestPrices(
        filter.checkInDate,
        filter.checkOutDate,
        hotelIds,
        filter.hotelRoomInfo.getRoomInfo(),
        showLowestPriceOnly
    ).map { response ->
        when (response) {
            is NetworkState.Success -> {
                // Each value is one hotel's price list and is changed in place.
                val listIter = response.data.values.iterator();
                while (listIter.hasNext()) {
                    val list = listIter.next()
                    list.forEach { price ->
                        val promotion = filter.getPromotion(price.sourceTableNameKey)
                        // Example: price 100000, discountPercent 10, maxDiscountPrice 5000: the
                        // discounted price is 90000, the saving of 10000 exceeds 5000, so the
                        // price becomes 95000. With a cap of 20000 it would become 90000.
                        promotion?.let {
                            // originPrice is set only for prices with a promotion; other prices
                            // keep whatever originPrice they came with.
                            price.originPrice = price.price
                            val percent = 100f - it.discountPercent
                            val discountPrice = ((price.price * percent).div(100f))
                            if (price.originPrice - discountPrice > it.maxDiscountPrice) {
                                price.price -= it.maxDiscountPrice
                            } else {
                                price.price = discountPrice
                            }
                        }
                    }
                    //마지막에 정렬하면 된다.
                    if (list.size > 1) {
                        // Cheapest first, after discounts, so that index 0 below is the lowest
                        // price.
                        list.sortBy { it.price }
                    }

                    var beforeUserPrice = 0.0

                    // Ties with the first price are flagged too. Example: [90000, 90000, 95000]
                    // gives true, true, false.
                    list.forEachIndexed { index, it ->
                        if (index == 0) {
                            beforeUserPrice = it.price
                            it.isLowestPrice = true
                        } else {
                            it.isLowestPrice = beforeUserPrice == it.price
                        }
                    }
                }
            }
            is NetworkState.Error -> {
            }
        }
        // The same response object is returned with its lists changed; an Error passes through
        // unchanged.
        response
    }

    /**
     * The older AllStay screens' prices of [hotelIds], keyed by hotel id: as [requestHotelPrices],
     * the filter's promotions applied, each list cheapest first with its lowest prices marked.
     */
    fun requestHotelPriceListFlowable(
        filter: ASFilterModel,
        hotelIds: List<Long>,
        showLowestPriceOnly: Boolean
    ): Flowable<ASHotelPricesResponse> =
        AllStayAPIController.instance.requestHotelPrice(filter, hotelIds, showLowestPriceOnly).map { response ->
            response.data?.values?.forEach { list -> applyPromotions(filter, list) }
            response
        }

    /**
     * Same discount rule as requestHotelPrices, for the API models. The list is sorted even when
     * it has one entry.
     */
    private fun applyPromotions(filter: ASFilterModel, list: ArrayList<ASPriceModel>) {
        list.forEach { price ->
            filter.getPromotion(price.sourceTableNameKey)?.let {
                price.originPrice = price.price
                val discountPrice = ((price.price * (100f - it.discountPercent)).div(100f))
                if (price.originPrice - discountPrice > it.maxDiscountPrice) {
                    price.price -= it.maxDiscountPrice
                } else {
                    price.price = discountPrice
                }
            }
        }
        list.sortBy { it.price }
        // An empty list runs no iteration, so list[0] is only read when it exists.
        list.forEachIndexed { index, price -> price.isLowestPrice = index == 0 || list[0].price == price.price }
    }

    /**
     * The older AllStay screens' hotels near the point, each given its cheapest price as
     * [requestNearHotels] does; when the price request fails the hotels come without prices.
     */
    fun requestNearHotelListFlowable(latitude: Double, longitude: Double, filter: ASFilterModel): Flowable<ASHotelsResponse> =
        AllStayAPIController.instance.requestNearHotels(latitude, longitude).flatMap { response ->
            val hotels = response.data?.hotels.orEmpty()
            // No hotels means no price request; the response is emitted as it came.
            if (hotels.isEmpty()) return@flatMap Flowable.just(response)
            requestHotelPriceListFlowable(filter, hotels.map { it.hotelId }, true)
                .map { prices ->
                    hotels.forEach { hotel ->
                        prices.data?.get(hotel.hotelId)?.minByOrNull { it.price }?.let { hotel.hotelPrices.add(it) }
                    }
                    response
                }
                .onErrorReturn { response }
        }

    /**
     * [flowable] requested once [filter] is reset to its defaults (search target, dates, rooms, sort
     * and optional filters), so the prices it asks for are those of the default stay.
     */
    fun <T : Any> resetFilterAndRequestFlowable(filter: ASFilterModel, flowable: Flowable<T>): Flowable<T> =
        Flowable.defer {
            // Because of defer, the reset runs on every subscription, just before the inner
            // flowable is subscribed, and not when this method is called. Resubscribing resets the
            // filter again.
            filter.resetAllFilter()
            flowable
        }
}
