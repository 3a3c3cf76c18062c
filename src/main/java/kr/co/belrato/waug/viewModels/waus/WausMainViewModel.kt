/*
 * Loads the data behind a main screen for one service code and publishes it through LiveData for a
 * view to observe. `initFilterData` reads the code from the launching intent, fetches common codes
 * and service detail in parallel, and publishes one `InitFilterData` when both streams end.
 * `requestMain` fetches popular areas, recently viewed accommodations, banners and sections in
 * parallel, then posts them as one list of row models. `refreshRecentItem` reloads only the
 * recent-accommodation row. Every accommodation list drops items whose main price is 0.0, and
 * recent items are reordered to match the cached recent-search order.
 */
package kr.co.belrato.waug.viewModels.waus

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.core.Flowable
import ota.OTAAPIController
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.managers.DataCacheManager
import kr.co.belrato.waug.model.internal.responses.InBannerListResponse
import kr.co.belrato.waug.model.internal.responses.InSectionResponse
import kr.co.belrato.waug.model.retrofit.internal.InternalErrorResponseModel
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.model.waus.WClassificationModel
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.model.waus.delegates.main.WausMainBannerModel
import kr.co.belrato.waug.model.waus.delegates.main.WausMainModel
import kr.co.belrato.waug.model.waus.delegates.main.WausMainPopularModel
import kr.co.belrato.waug.model.waus.delegates.main.WausMainRecentModel
import kr.co.belrato.waug.model.waus.delegates.main.WausMainSectionModel
import kr.co.belrato.waug.model.waus.response.WAccommodationsResponse
import kr.co.belrato.waug.model.waus.response.WAreasResponse
import kr.co.belrato.waug.model.waus.response.WCommonCodesResponse
import kr.co.belrato.waug.model.waus.response.WServiceDetailResponse
import kr.co.belrato.waug.retofit.internal.InternalAPIController
import event.SingleLiveEvent

class WausMainViewModel : BaseViewModel() {
    /**
     * Mutable holder filled in piece by piece by the two responses in `initFilterData`; `name`
     * stays empty unless a common-code service matches the code.
     */
    class InitFilterData {
        var code: String = ""
        var name: String = ""
        val classifications = ArrayList<WClassificationModel>()
    }

    val initFilterLiveData = MutableLiveData<InitFilterData>()
    val mainListLiveData = MutableLiveData<ArrayList<WausMainModel>>()
    val refreshRecentItemLiveData = MutableLiveData<ArrayList<WAccommodationModel>>()
    val changedFilterEvent = SingleLiveEvent<Any>()
    /**
     * Plain LiveData rather than a single event, so the last filter model stays stored and is
     * delivered again to any new observer.
     */
    val startActivityEvent = MutableLiveData<WausFilterModel>()
    val finishEvent = SingleLiveEvent<Any>()

    val internalErrorResponseLiveData = MutableLiveData<InternalErrorResponseModel>()

    fun changedFilter() {
        changedFilterEvent.call()
    }

    fun initFilterData(intent : Intent) {
        val initFilterData = InitFilterData()

        // A deep link (ACTION_VIEW) carries the code as the `code` query parameter; any other
        // launch carries it as the `code` string extra.
        val code =  if (Intent.ACTION_VIEW == intent.action) {
            intent.data?.getQueryParameter("code") ?: ""
        } else {
            intent.getStringExtra("code") ?: ""
        }
        // With no code there is nothing to request, so the screen is asked to finish and no
        // network call is made.
        if (code.isEmpty()) {
            finishEvent.call()
            return
        }

        initFilterData.code = code

        // The two responses can arrive in either order, and each branch below fills a different
        // part of `initFilterData`. The delay-error merge holds back a failure until the other
        // source has finished.
        Flowable.mergeArrayDelayError<Any>(
            OTAAPIController.instance.requestCommonCodes(),
            OTAAPIController.instance.requestServiceDetail(code)
        ).onErrorReturn {
            it.printStackTrace()
            Any()
        }.subscribe({
            when (it) {
                is WCommonCodesResponse -> {
                    val codes = it.data?.services
                    // Every service is checked, so if several share the code, the last one's name
                    // wins.
                    codes?.forEach {service->
                        if (service.code == code) {
                            initFilterData.name = service.name
                        }
                    }
                }
                is WServiceDetailResponse -> {
                    val classifications = it.data?.classifications ?: ArrayList()
                    initFilterData.classifications.addAll(classifications)
                }
            }
        }, {
            it.printStackTrace()
        }, {
            initFilterLiveData.value = initFilterData
        })
    }

    fun refreshRecentItem(activity: Activity, code : String) {
        // Cached recent entries are reduced to their ids. The order of these ids later decides the
        // display order.
        val list = ArrayList<Long>()

        DataCacheManager.instance
            .getRecentWausSearchList(activity, code)
            .forEach {
                list.add(it.id)
            }
        val disposable = OTAAPIController.instance
            .requestAccommodations(list).subscribe({
                val iterator = it.data.iterator()
                while (iterator.hasNext()) {
                    val wAccommodationModel = iterator.next()
                    if (wAccommodationModel.mainPrice.price == 0.0) {
                        iterator.remove()
                    }
                }
                // If every item was filtered out, the LiveData is left unchanged, so the
                // previously shown recent row stays. Request errors are ignored.
                if (it.data.isNotEmpty()) {
                    // Restores cache order. Example: cached ids [5, 2, 9] and response [2, 9, 5]
                    // sort by index 1, 2, 0 into [5, 2, 9]. An id missing from the cache gets
                    // index -1 and sorts first.
                    it.data.sortBy {
                        list.indexOf(it.id)
                    }
                    this.refreshRecentItemLiveData.value = it.data
                }
            }, {

            })

        addDisposable(disposable)
    }

    fun requestMain(activity: Activity, code: String) {
        val list = ArrayList<WausMainModel>()

        val recentList = ArrayList<Long>()
        DataCacheManager.instance
            .getRecentWausSearchList(activity, code)
            .forEach {
                recentList.add(it.id)
            }

        // Rows are appended in the order the responses arrive, not in the order the sources are
        // listed. A failed source is replaced by `Any()` and simply adds no row.
        val disposable = Flowable.mergeArrayDelayError(
            OTAAPIController.instance.requestPopularAreas(code),
            OTAAPIController.instance.requestAccommodations(recentList),
            InternalAPIController.instance.requestWausMainBanner(code),
            InternalAPIController.instance.requestWausSection(code)
        ).onErrorReturn {
            Any()
        }.subscribe({
            when (it) {
                is WAreasResponse -> {
                    list.add(WausMainPopularModel(it.data))
                }
                is WAccommodationsResponse -> {
                    val iterator = it.data.iterator()
                    while (iterator.hasNext()) {
                        val wAccommodationModel = iterator.next()
                        if (wAccommodationModel.mainPrice.price == 0.0) {
                            iterator.remove()
                        }
                    }
                    if (it.data.isNotEmpty()) {
                        it.data.sortBy {
                            recentList.indexOf(it.id)
                        }

                        list.add(WausMainRecentModel(it.data))
                    }
                }
                is InBannerListResponse -> {
                    // A null response body, null banner list or empty banner list all add no
                    // banner row.
                    if (it.data?.bannerItems?.isNotEmpty() == true) {
                        list.add(WausMainBannerModel(it.data!!.bannerItems))
                    }
                }
                is InSectionResponse -> {
                    // Each section becomes its own row after zero-priced accommodations are
                    // removed. A section is dropped only when both its cards and its
                    // accommodations are empty.
                    it.data.forEach {
                        val iterator = it.accommodations.iterator()
                        while (iterator.hasNext()) {
                            val wAccommodationModel = iterator.next()
                            if (wAccommodationModel.mainPrice.price == 0.0) {
                                iterator.remove()
                            }
                        }
                        if (it.goodCards.isNotEmpty() || it.accommodations.isNotEmpty()) {
                            list.add(WausMainSectionModel(it))
                        }
                    }
                }
            }
        }, {
            it.printStackTrace()
        }, {
            // Runs once, after all four sources have ended, so observers get one complete list
            // instead of partial updates.
            mainListLiveData.value = list
        })

        addDisposable(disposable)
    }

    fun startActivity(filterModel: WausFilterModel) {
        startActivityEvent.value = filterModel
    }
}
