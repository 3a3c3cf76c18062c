/*
 * Loads area lists and keyword search results for a given service code and publishes them through
 * LiveData. `requestPopularAreas` turns an area response into a list of row models. Its shape
 * depends on whether the code is `camping_glamping` and on whether a filter is already set. For
 * both requests, failures are converted by `RetrofitErrorHandler` into an
 * `InternalErrorResponseModel` and posted to `internalErrorResponseLiveData`.
 */
package kr.co.belrato.waug.viewModels.waus

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import errorhandling.RetrofitErrorHandler
import ota.OTAAPIController
import kr.co.belrato.waug.R
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.retrofit.internal.InternalErrorResponseModel
import kr.co.belrato.waug.model.waus.WAreaModel
import kr.co.belrato.waug.model.waus.WSearchContentsModel
import kr.co.belrato.waug.model.waus.delegates.search.WausSearchAreaModel
import kr.co.belrato.waug.model.waus.delegates.search.WausSearchEmptyModel
import kr.co.belrato.waug.model.waus.delegates.search.WausSearchListModel
import kr.co.belrato.waug.model.waus.delegates.search.WausSearchPopularTitleModel

class WausSearchViewModel : BaseViewModel() {
    val popularLiveData = MutableLiveData<ArrayList<WausSearchListModel>>()
    val searchContentLiveData = MutableLiveData<WSearchContentsModel>()

    val internalErrorResponseLiveData = MutableLiveData<InternalErrorResponseModel>()

    fun requestPopularAreas(activity: Activity, code: String, isFilterExist : Boolean = false) {
        // `camping_glamping` requests the full area list; every other code requests popular areas
        // only.
        val observable = if (code == "camping_glamping") {
            OTAAPIController.instance.requestAreas(code)
        } else {
            OTAAPIController.instance.requestPopularAreas(code)
        }

        val disposable = observable.subscribe({
            val list = ArrayList<WausSearchListModel>()

            // When a filter exists, an empty-model row is placed first, ahead of all other rows.
            if (isFilterExist) {
                list.add(WausSearchEmptyModel())
            }

            if (code != "camping_glamping") {
                list.add(WausSearchPopularTitleModel())
            }

            // For `camping_glamping`, a synthetic area titled with the "all" string is added
            // first, with every returned area as its children. It takes the place of the
            // popular-title row.
            if (code == "camping_glamping") {
                val wAreaModel = WAreaModel()
                wAreaModel.title = activity.getString(R.string.term_allstay_suggest_tab_all)
                wAreaModel.children.addAll(it.data)
                list.add(WausSearchAreaModel(wAreaModel, false))
            }

            // The boolean is true only for the last area. For example, three areas get false,
            // false, true, while the synthetic "all" row above always gets false.
            list.addAll(it.data.mapIndexed { index, wAreaModel ->
                WausSearchAreaModel(wAreaModel, index + 1 == it.data.size)
            })

            popularLiveData.value = list
        }, {
            // The error converter returns its own stream, which is tracked as a separate
            // disposable; a failure during conversion is ignored.
            addDisposable(RetrofitErrorHandler.instance.handleError(it, InternalErrorResponseModel::class.java).subscribe({
                internalErrorResponseLiveData.value = it
            }, {

            }))
        })

        addDisposable(disposable)
    }

    fun requestSearchContents(code : String, keyword : String, limit : Int) {
        val disposable = OTAAPIController.instance.requestSearchContents(code, keyword, limit)
            .subscribe({
                // The response's `data` is posted as-is, with no filtering or reshaping.
                searchContentLiveData.value = it.data
            }, { throwable ->
                addDisposable(RetrofitErrorHandler.instance.handleError(throwable, InternalErrorResponseModel::class.java).subscribe({
                    internalErrorResponseLiveData.value = it
                }, {

                }))
            })

        addDisposable(disposable)
    }
}
