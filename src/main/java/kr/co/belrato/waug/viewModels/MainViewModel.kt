/*
 * Builds the main screen's list of sections from several API calls run in parallel. It also runs
 * single lookups for nearby goods, order status, booking status and the WaugDay data, each posting
 * to its own LiveData. Sections are collected in a local list in whatever order responses
 * complete. That list is published once, sorted by each item's order value, when the merged stream
 * finishes. Failures of the nearby-goods and order lookups are converted into
 * InternalErrorResponseModel and posted to one shared error LiveData.
 */
package kr.co.belrato.waug.viewModels

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import models.DelegateItem
import errorhandling.RetrofitErrorHandler
import goodsitems.MultipleGoodsItem
import goodsitems.RecentGoodsItem
import goodsitems.RecommendGoodsItem
import io.reactivex.rxjava3.core.Flowable
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.internal.orders.v2.detail.OrderDetailDataModel
import kr.co.belrato.waug.model.waus.reserves.WBookingModel
import kr.co.belrato.waug.model.internal.responses.InMainMiddleBannerListResponse
import kr.co.belrato.waug.model.internal.responses.InMainPopularAreaResponse
import kr.co.belrato.waug.model.internal.responses.InMainRecommendGoodsResponse
import kr.co.belrato.waug.model.internal.responses.InMainUpperBannerListResponse
import kr.co.belrato.waug.model.internal.responses.InMultipleGoodsResponse
import kr.co.belrato.waug.model.internal.responses.InSectionResponse
import kr.co.belrato.waug.model.internal.responses.ThemesResponse
import kr.co.belrato.waug.model.renew.main.WaugDayModel
import kr.co.belrato.waug.model.retrofit.internal.InternalErrorResponseModel
import kr.co.belrato.waug.retofit.internal.InternalAPIController
import kr.co.belrato.waug.util.LoginPreferences
import mainitems.MiddleBannerItem
import mainitems.PopularAreaItem
import mainitems.ThemeItem
import mainitems.UpperBannerItem
import ota.OTAAPIController
import api.PhpApiController as PhpAPIController
import sectionitems.SectionItem
import session.SessionManager
import java.util.Locale

class MainViewModel : BaseViewModel() {

    val waugDayLiveData = MutableLiveData<WaugDayModel>()

    val orderSuccessResponseLiveData = MutableLiveData<OrderDetailDataModel?>()

    /**
     * Set to the first booking returned, or to null when the booking lookup fails.
     */
    val bookingLiveData = MutableLiveData<WBookingModel?>()

    /**
     * Replaced as a whole, already sorted, each time requestMainList completes.
     */
    val mainListLiveData = MutableLiveData<ArrayList<DelegateItem>>()

    val multipleGoodsLiveData = MutableLiveData<InMultipleGoodsResponse>()

    val nearByGoodListLiveData = MutableLiveData<ArrayList<InGoodModel>?>()

    /**
     * Shared by requestGoodsNearBy and requestToCheckWaugOrder, so this field alone does not tell
     * an observer which of the two failed.
     */
    val internalErrorResponseLiveData = MutableLiveData<InternalErrorResponseModel>()

    fun requestMainList(activity: Activity) {
        val sections = arrayListOf<DelegateItem>()

        val koreaLocale = Locale.KOREA

        // Locale equality needs both language and country to match. Only ko_KR adds the
        // recent-goods section; a default of Korean with no country does not.
        if (Locale.getDefault() == koreaLocale) {
            val jallaVoItem = RecentGoodsItem(SessionManager.instance.getRecentCheck())
            sections.add(jallaVoItem)
        }


        val disposableArray = arrayListOf(

                InternalAPIController.instance.requestMainUpperBanner(),

                InternalAPIController.instance.requestMainPopularAreas(),

                InternalAPIController.instance.requestMainMiddleBanner(),

                InternalAPIController.instance.requestMainRecommendGoods(),

                InternalAPIController.instance.requestMainSection(),

                InternalAPIController.instance.requestMainThemes()
        )

        // Without a stored token the multiple-goods request is never added, so that section cannot
        // appear.
        val authToken = LoginPreferences.get(activity).getToken()

        if (authToken != null) {
            disposableArray.add(InternalAPIController.instance.requestMultipleGoods(authToken))
        }

        // mergeArrayDelayError lets every source finish before any error is passed on.
        // onErrorReturn then swaps that error for a plain Any(), which matches no branch below,
        // and completes the stream. The sections that did arrive are still published.
        val disposable = Flowable.mergeArrayDelayError(*disposableArray.toTypedArray())
                .onErrorReturn {
                    return@onErrorReturn Any()
                }
                .subscribe({

                    // Responses arrive in completion order, not request order. Each type is
                    // wrapped in its own item with a fixed order value (1, 4, 5, 7 and 9 where
                    // given), and the final sort uses these values.
                    if (it is InMainUpperBannerListResponse) {
                        // 상단 배너 데이터

                        it.data?.let { bannerList ->
                            if (bannerList.bannerItems.isNotEmpty()) {
                                sections.add(UpperBannerItem(bannerList, 1))
                            }
                        }
                    }
                    else if (it is InMainPopularAreaResponse) {
                        // 인기 지역
                        if (it.data.isNotEmpty()) {
                            sections.add(PopularAreaItem(it.data, 4))
                        }
                    }
                    else if (it is InMainRecommendGoodsResponse) {
                        // 추천 상품 목록
                        if (it.data.isNotEmpty()) {
                            sections.add(RecommendGoodsItem(it.data))
                        }
                    }
                    else if (it is ThemesResponse) {
                        if (it.data.isNotEmpty()) {
                            sections.add(ThemeItem(it.data, 5))
                        }
                    }
                    else if (it is InMainMiddleBannerListResponse) {
                        // 중간 배너 데이터
                        it.data?.let { bannerList ->
                            if (bannerList.bannerItems.isNotEmpty())
                                sections.add(MiddleBannerItem(bannerList, 7))
                        }
                    }
                    else if (it is InSectionResponse) {
                        // 추가 섹션 리스트
                        for (section in it.data) {

                            // 섹션 객체 순회 중 데이터가 없으면 삭제
                            // 1. 숙소 가격이 0원일 때 제거

                            val accommodationListIterator = section.accommodations.iterator()

                            // Uses the iterator to drop, from the section's own list, every
                            // accommodation whose main price is exactly 0.0.
                            while (accommodationListIterator.hasNext()) {
                                val item = accommodationListIterator.next()

                                if (item.mainPrice.price == 0.0) {
                                    accommodationListIterator.remove()
                                }
                            }

                            // For example, a section with three accommodations, two priced 0.0,
                            // and no good cards keeps one and is added. If all three were 0.0, the
                            // section would be dropped.
                            if (section.goodCards.isNotEmpty() || section.accommodations.isNotEmpty()) {
                                sections.add(SectionItem(section, 9))
                            }
                        }
                    }
                    else if (it is InMultipleGoodsResponse) {
                        if (it.data.isNotEmpty()) {
                            sections.add(MultipleGoodsItem(it.data))
                        }
                    }

                }, {
                    it.printStackTrace()

                }, {
                    // Runs only on completion. sortedWith is stable, so items sharing an order
                    // value, such as several SectionItems at 9, keep their arrival order.
                    mainListLiveData.value = ArrayList(sections.sortedWith { first, second -> compareValues(first.order, second.order) })
                })

        addDisposable(disposable)
    }

    fun requestGoodsNearBy(pLatitude: Double, pLongitude: Double) {
        // Coordinates are sent as their Double string forms, so 37.5 becomes "37.5".
        val disposable = InternalAPIController.instance.requestGpsGoodList(pLatitude.toString(), pLongitude.toString(), 0)
                .subscribe({
                    // Posts the response's data list, which may be null.
                    nearByGoodListLiveData.value = it.data
                }, {

                    val disposable = RetrofitErrorHandler.instance.handleError(it, InternalErrorResponseModel::class.java)
                            .subscribe { model: InternalErrorResponseModel ->
                                internalErrorResponseLiveData.value = model
                            }

                    addDisposable(disposable)
                })

        addDisposable(disposable)
    }

    fun requestToCheckWaugOrder(orderNumber: String) {
        // 주문 상태 확인

        val disposable = InternalAPIController.instance.requestOrderDetail(orderNumber)
            .subscribe({

                orderSuccessResponseLiveData.value = it.data

            }, {

                val errorDisposable = RetrofitErrorHandler.instance.handleError(it, InternalErrorResponseModel::class.java)
                    .subscribe { model: InternalErrorResponseModel ->
                        internalErrorResponseLiveData.value = model
                    }

                // Registered inside the error callback because this subscription only exists after
                // the order lookup fails.
                addDisposable(errorDisposable)
                }

            )

        addDisposable(disposable)
    }

    fun requestToCheckWausOrder(bookingNumber: String) {
        // 예약 상태 확인

        val disposable = OTAAPIController.instance.getBookings(bookingNumber)
            .subscribe ({ response ->

                if (response.data.isNotEmpty()) {
                    // An empty data list leaves bookingLiveData unchanged, so observers get no
                    // callback. When several bookings are returned, only the first is used.
                    val booking = response.data[0]
                    bookingLiveData.value = booking
                }
            }, { error ->
                bookingLiveData.value = null
            }
            )

        addDisposable(disposable)
    }

    fun requestWaugDay() {

        val disposable = PhpAPIController.getInstance().requestWaugDay()
            .subscribe({ model ->
                waugDayLiveData.value = model
            }, { error ->


            })

        addDisposable(disposable)
    }
}
