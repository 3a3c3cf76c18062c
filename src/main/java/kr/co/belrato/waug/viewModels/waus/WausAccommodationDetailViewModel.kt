package kr.co.belrato.waug.viewModels.waus

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.core.Flowable
import java.time.LocalDate
import ota.OTAAPIController
import kotlin.jvm.internal.Ref
import errorhandling.RetrofitErrorHandler
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.internal.members.MemberModel
import kr.co.belrato.waug.model.internal.responses.InDownloadCouponResponse
import kr.co.belrato.waug.model.internal.responses.InGoodCommentDetailItemResponse
import kr.co.belrato.waug.model.internal.responses.InGoodListResponse
import kr.co.belrato.waug.model.retrofit.internal.InternalErrorResponseModel
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.model.waus.WDeepLinkData
import kr.co.belrato.waug.model.waus.WPriceModel
import kr.co.belrato.waug.model.waus.WRoomPriceModel
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.model.waus.detail.WADetailModel
import kr.co.belrato.waug.model.waus.response.WAccommodationPricesResponse
import kr.co.belrato.waug.model.waus.response.WAccommodationsResponse
import kr.co.belrato.waug.ota.waus.utils.WausFlowableFactory
import kr.co.belrato.waug.retofit.internal.InternalAPIController
import event.SingleLiveEvent

class WausAccommodationDetailViewModel: BaseViewModel() {

    // Intent Deep Link 로 들어왔을 경우 사용될 LiveData
    val deepLinkLiveData = MutableLiveData<WDeepLinkData>()

    // 필터 모델
    val filterModelLiveData = MutableLiveData<WausFilterModel>()

    // 상세 정보
    val detailInfoLiveData = MutableLiveData<WADetailModel>()

    // 상세 정보에서 가격 정보만 업데이트 하기 위한 LiveData
    val updatedPricesLiveData = MutableLiveData<ArrayList<WPriceModel>>()

    // 주변 숙소 리스트 업데이트를 위한 LiveData
    val updatedNearAccommodationsLiveData = MutableLiveData<ArrayList<WAccommodationModel>>()

    // 주변 상품 리스트를 가져오기 위한 LiveData
    val nearGoodsLiveData = MutableLiveData<ArrayList<InGoodModel>>()

    // 예약번호 획득 후 사용할 LiveData
    val bookingNumberLiveData = MutableLiveData<String>()

    // 멤버 정보 확인 사용할 LiveData
    val checkMemberLiveData = MutableLiveData<MemberModel>()

    // 쿠폰 다운로드 성공 시 반응하기 위한 LiveData
    val downloadCouponResponseLiveData = MutableLiveData<InDownloadCouponResponse>()

    // 화면 종료 이벤트를 위한 SingleLiveEvent
    val finishEvent = SingleLiveEvent<Any>()

    // Deep Link 로 들어와 필터 값이 반영된 filterModel 을 Activity 에 배송하기 위한 이벤트
    val changeFilterModelEvent = SingleLiveEvent<Any>()

    // 객실 상세 화면 보여주기 위한 이벤트
    val showRoomDetailEvent = SingleLiveEvent<WPriceModel>()

    // 객실 예약 화면 보여주기 위한 이벤트
    val reserveRoomEvent = SingleLiveEvent<WPriceModel>()

    // 내부 API 에러 발생 시 반응하기 위한 LiveData
    val internalErrorResponseLiveData = MutableLiveData<InternalErrorResponseModel>()

    // 예약 생성 실패 시 처리하기 위한 이벤트
    val createBookingFailLiveData = SingleLiveEvent<Any>()

    // 쿠폰 다운로드 실패 시 반응하기 위한 LiveData
    val failToDownloadCouponLiveData = MutableLiveData<InternalErrorResponseModel>()

    private fun getPricesIncludeRoomInfo(
        accommodationDetail: WADetailModel,
        result: WAccommodationPricesResponse
    ): List<WPriceModel> {

        // Missing data, or no entry for this id, yields an empty list and so no prices.
        val prices = (result.data ?: hashMapOf<Long, ArrayList<WRoomPriceModel>>())[accommodationDetail.id] ?: arrayListOf<WRoomPriceModel>()

        // 가격 정보에 있는 room 정보를 찾아서 roomInfo 를 대입한다.
        for (price in prices) {
            // Checks every room for every price entry. Price entries with no matching room id get
            // no roomInfo here.
            for (room in accommodationDetail.rooms) {
                if (room.id == price.roomId) {
                    for (roomPrice in price.prices) {
                        roomPrice.roomInfo = room
                    }
                }
            }
        }

        // sortedBy is stable, so sorting by price after sorting by title keeps equal-priced rooms
        // in title order.
        val returnPrices = arrayListOf<WPriceModel>()
        prices.forEach {
            returnPrices.addAll(it.prices)
        }

        // 객실명 기준 오름차순으로 정렬한다.
        // 실 판매 가격 기준 오름차순으로 정렬한다.
        return returnPrices.sortedBy { it.roomInfo.getRoomTitle() }.sortedBy { it.realSalePrice }

    }

    private fun requestAllPriceList(
        accommodationId: Long,
        filterModel: WausFilterModel
    ): Flowable<WAccommodationPricesResponse> {
        return WausFlowableFactory.instance.requestPriceListFlowable(
            filterModel,
            arrayListOf(accommodationId),
            false
        )

    }

    private fun requestNearGoodListFlowable(accommodationDetail: WADetailModel): Flowable<InGoodListResponse> {

        // 숙소 좌표를 기준으로 주변 상품 리스트를 가져온다.
        val lat = accommodationDetail.latitude.toString()
        val lng = accommodationDetail.longitude.toString()
        return InternalAPIController.instance.requestGpsGoodList(lat, lng, 0)
    }

    /**
     * 숙소를 위시리스트에 저장한다.
     *
     * @param accommodationId
     */
    fun addWishList(accommodationId: Long) {

        val disposable = InternalAPIController.instance.requestToAddWishListByAccommodation(accommodationId)
            .subscribe( {
                // Google Analytics Event Send
                FBSendEvent.instance.sendEvent(
                    "wish_list_add_accommodation",
                    bundleOf("accommodation_id" to accommodationId)
                )
            }, {
                // The error handler's own subscription is tracked too, so it is disposed with the
                // view model.
                addDisposable(RetrofitErrorHandler.instance.handleError(it, InternalErrorResponseModel::class.java).subscribe {
                    internalErrorResponseLiveData.value = it
                })
            })

        addDisposable(disposable)
    }

    /**
     * 다운로드 쿠폰을 다운로드한다.
     *
     * @param code
     */
    fun downloadCoupon(code: String) {

        val disposable = InternalAPIController.instance.requestDownloadCoupon(code).subscribe({
            downloadCouponResponseLiveData.value = it
        },{
            // Errors raised by the error handler itself are dropped.
            addDisposable(RetrofitErrorHandler.instance.handleError(it, InternalErrorResponseModel::class.java).subscribe({
                failToDownloadCouponLiveData.value = it
            },{

            }))
        })

        addDisposable(disposable)
    }

    /**
     * Deep Link 로 들어왔을 경우 파라미터를 액세스하기 위하여 Intent 값을 입력받는다
     * : 숙소 ID 가 있다면 Deep Link 데이터에 대입한다.
     * : 날짜가 있다면 해당 날짜를 Deep Link 데이터에 설정한다.
     *
     * @param intent
     */
    fun handleDeepLinkData(intent: Intent) {

        val deepLinkData = WDeepLinkData()
        val data = intent.data

        // Deep Link 로 들어왔고, 파라미터를 쓰는게 아니라, Path 상에 값을 할당하고 있기 때문에 pathSegment 를 이용해서 숙소 ID 를 가져와야 한다.
        if (data == null) {
            finishEvent.call()

            return
        }

        try {
            // A missing last segment gives -1. A non-numeric one throws NumberFormatException,
            // which is caught, leaving the id at WDeepLinkData's default.
            deepLinkData.accommodationId = data.lastPathSegment?.toLong() ?: -1
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 숙소 ID 를 가져오지 못했다면 멈춘다.
        if (deepLinkData.accommodationId == -1L) {
            finishEvent.call()

            return
        }

        // 체크인 날짜는 현재 날짜보다 이후, 체크아웃 날짜는 체크인 날짜보다 이후가 되도록 한다.
        val checkInDate = data.getQueryParameter("checkInDate")
        // 체크인 날짜가 있을 경우,
        if (checkInDate != null) {
            // If check-in is today or earlier, neither date is set. The checkOutDate-only branch
            // below is also skipped because checkInDate was given.
            val today = LocalDate.now()
            // A date that is not ISO yyyy-MM-dd parses to null and is ignored.
            val checkIn = runCatching { LocalDate.parse(checkInDate) }.getOrNull()

            // 체크인 날짜가 현재 날짜보다 이후 일경우
            if (checkIn != null && checkIn.isAfter(today)) {
                // Dates are stored as "yyyy - MM - dd", with spaces around each dash.
                deepLinkData.checkInDate = checkInDate.replace("-", " - ")

                // 체크아웃 날짜를 찾을 수 있으면 대입하고, 아니면 체크인 날짜 + 1 로 대입한다
                val checkOutDate = data.getQueryParameter("checkOutDate")
                deepLinkData.checkOutDate = if (checkOutDate != null) {
                    val checkOut = runCatching { LocalDate.parse(checkOutDate) }.getOrNull()
                    if (checkOut != null && checkOut.isAfter(checkIn)) {
                        checkOutDate.replace("-", " - ")
                    } else {
                        // A check-out on or before check-in is replaced by check-in + 1 day.
                        checkIn.plusDays(1).toString().replace("-", " - ")
                    }
                } else {
                    checkIn.plusDays(1).toString().replace("-", " - ")
                }
            }

        }

        if (checkInDate == null) {

            // 체크아웃 날짜가 내일보다 이후일 경우
            // 대입하고, 체크인 날짜는 체크아웃 날짜 - 1 로 대입한다.
            val checkOutDate = data.getQueryParameter("checkOutDate")
            if (checkOutDate != null) {
                val today = LocalDate.now()
                val checkOut = runCatching { LocalDate.parse(checkOutDate) }.getOrNull()

                // isAfter(today.plusDays(1)) keeps check-in (check-out - 1) after today. A date
                // that is not ISO yyyy-MM-dd is ignored.
                if (checkOut != null && checkOut.isAfter(today.plusDays(1))) {
                    deepLinkData.checkInDate = checkOut.minusDays(1).toString().replace("-", " - ")
                    deepLinkData.checkOutDate = checkOutDate.replace("-", " - ")
                }
            }


        }

        deepLinkLiveData.value = deepLinkData
    }

    /**
     * 숙소를 위시리스트에서 삭제한다.
     *
     * @param accommodationId
     */
    fun removeWishList(accommodationId: Long) {

        val disposable = InternalAPIController.instance.requestToRemoveWishListByAccommodation(accommodationId)
            .subscribe( {

            }, {
                addDisposable(RetrofitErrorHandler.instance.handleError(it, InternalErrorResponseModel::class.java).subscribe {
                    internalErrorResponseLiveData.value = it
                })
            })

        addDisposable(disposable)
    }

    fun requestAccommodationDetail(accommodationId: Long, filterModel: WausFilterModel) {

        // Holds the detail across the flatMap and subscribe lambdas. It is set before any merged
        // response is handled.
        val accommodationDetail = Ref.ObjectRef<WADetailModel?>()

        val disposable = OTAAPIController.instance.requestAccommodationDetail(accommodationId)
            .flatMap {

                val detail = it.data
                accommodationDetail.element = detail

                // With no detail there is nothing to load around it. The placeholder item matches
                // no branch below.
                if (detail == null) {
                    Flowable.just(Any())
                } else {
                    // mergeArrayDelayError lets all four requests finish even if one fails; the
                    // error is held until the rest complete. Responses arrive in any order and are
                    // sorted out by type below.
                    Flowable.mergeArrayDelayError<Any>(
                        requestAllPriceList(detail.id, filterModel),
                        InternalAPIController.instance.requestCommentsDetailItem("accommodation", detail.id),
                        WausFlowableFactory.instance.requestNearAccommodationsFlowable(detail.latitude, detail.longitude),
                        requestNearGoodListFlowable(detail)
                    )
                }
            }.onErrorReturn {
                // Any error, whether from the detail call or a merged request, becomes one ignored
                // item and a normal completion. The detail is then still published with whatever
                // parts did arrive.
                Any()
            }
            .subscribe( {

                when (it) {
                    // 가격 정보를 상세 정보에 저장한다.
                    is WAccommodationPricesResponse -> {
                        accommodationDetail.element?.let { detail ->
                            detail.prices.addAll(getPricesIncludeRoomInfo(detail, it))
                        }
                    }
                    // 숙소 상세 댓글 정보를 상세 정보에 저장한다.
                    is InGoodCommentDetailItemResponse -> {
                        accommodationDetail.element?.commentsDetailData = it.data
                    }
                    // 주변 숙소 정보를 상세 정보에 저장한다.
                    is WAccommodationsResponse -> {
                        // Drops the accommodation itself and any entry whose main price is 0.0.
                        accommodationDetail.element?.nearAccommodations?.addAll(it.data.filter { it.id != accommodationDetail.element?.id && it.mainPrice.price != 0.0 })
                    }
                    // 주변 상품 정보를 상세 정보에 저장한다.
                    is InGoodListResponse -> {
                        accommodationDetail.element?.nearGoods?.addAll(it.data)
                    }
                }

            }, {

                // Errors from upstream never get here because onErrorReturn absorbs them. Only
                // exceptions thrown inside the onNext handler reach this callback.
                it.printStackTrace()
            }, {
                // Published once, on completion, after every merged response has been copied into
                // the detail. If the detail came back null or failed, the screen is closed instead.
                accommodationDetail.element?.let { detailInfoLiveData.value = it } ?: finishEvent.call()
            })

        addDisposable(disposable)
    }

    /**
     * 결제 화면에 보여주기 위한 예약 접수번호를 생성한다.
     *
     * @param accommodationDetail
     * @param priceModel
     * @param filterModel
     */
    fun requestCreateBooking(accommodationDetail: WADetailModel, priceModel: WPriceModel, filterModel: WausFilterModel) {

        val disposable = OTAAPIController.instance.requestCreateBooking(accommodationDetail.id, accommodationDetail.name, priceModel, filterModel)
            .subscribe( {
                // 예약 번호가 있으면 전달하고, 없으면 실패 이벤트를 발생시킨다.
                it.data?.let {
                    bookingNumberLiveData.value = it
                } ?: let{
                    createBookingFailLiveData.call()
                }
            }, {
                addDisposable(RetrofitErrorHandler.instance.handleError(it, InternalErrorResponseModel::class.java).subscribe {
                    // 예약 접수 실패 시 처리
                    createBookingFailLiveData.call()
                })
            })

        addDisposable(disposable)
    }


    fun requestDetailInfoByChangedFilter(accommodationDetail: WADetailModel, filterModel: WausFilterModel) {

        // Only prices and nearby accommodations are reloaded; comments and nearby goods are kept
        // as they were. Each result is posted on its own, so one failing does not stop the other.
        val disposable = Flowable.mergeArrayDelayError<Any>(
                requestAllPriceList(accommodationDetail.id, filterModel),
                WausFlowableFactory.instance.requestNearAccommodationsFlowable(accommodationDetail.latitude, accommodationDetail.longitude)
            ).onErrorReturn {
                Any()
            }
            .subscribe( {
                when (it) {
                    is WAccommodationPricesResponse -> {
                        // A fresh list each time, so observers get a new instance rather than a
                        // mutated one.
                        val prices = arrayListOf<WPriceModel>()
                        prices.addAll(getPricesIncludeRoomInfo(accommodationDetail, it))
                        updatedPricesLiveData.value = prices
                    }
                    is WAccommodationsResponse -> {
                        val accommodationList = arrayListOf<WAccommodationModel>()
                        accommodationList.addAll(it.data.filter { it.id != accommodationDetail.id && it.mainPrice.price != 0.0 })
                        updatedNearAccommodationsLiveData.value = accommodationList
                    }
                }
            }, {
                it.printStackTrace()
            })

        addDisposable(disposable)

    }

    /**
     * 멤버 정보를 확인해 로그인을 했는지 체크하기 위하여 멤버 정보를 요청한다.
     */
    fun requestMemberInfo() {

        val disposable = InternalAPIController.instance.requestMemberInfo().subscribe( {
            // it.data is posted as is, even when null.
            checkMemberLiveData.value = it.data
        }, {
            addDisposable(RetrofitErrorHandler.instance.handleError(it, InternalErrorResponseModel::class.java).subscribe{
                internalErrorResponseLiveData.value = it
            })
        })

        addDisposable(disposable)
    }

}
