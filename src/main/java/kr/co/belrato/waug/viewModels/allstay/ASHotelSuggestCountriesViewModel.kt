/*
 * Builds suggestion rows for an AllStay hotel screen and exposes them through observable holders.
 * putSuggestList turns caller items into content rows and sends them as an event.
 * requestPopularAreas fetches popular areas and puts two header rows before the content rows.
 * requestSuggestCountries publishes the fetched suggestion model for a code unchanged. API
 * failures go through RetrofitErrorHandler, and any error model it yields lands in
 * internalErrorResponseLiveData.
 */
package kr.co.belrato.waug.viewModels.allstay

import androidx.lifecycle.MutableLiveData
import errorhandling.RetrofitErrorHandler
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.allstay.delegates.suggest.ASSuggestListContentModel
import kr.co.belrato.waug.model.allstay.delegates.suggest.ASSuggestListEmptyModel
import kr.co.belrato.waug.model.allstay.delegates.suggest.ASSuggestListModel
import kr.co.belrato.waug.model.allstay.delegates.suggest.ASSuggestListTitleModel
import kr.co.belrato.waug.model.allstay.suggest.ASSuggestModel
import kr.co.belrato.waug.model.retrofit.internal.InternalErrorResponseModel
import kr.co.belrato.waug.retofit.allstay.AllStayAPIController
import event.SingleLiveEvent

class ASHotelSuggestCountriesViewModel : BaseViewModel() {

    /**
     * Holds the whole popular-area row list, header rows included, and is replaced on each
     * successful fetch.
     */
    val suggestPopularListLiveData = MutableLiveData<ArrayList<ASSuggestListModel>>()
    val suggestLiveData = MutableLiveData<ASSuggestModel>()
    val putSuggestListEvent = SingleLiveEvent<ArrayList<ASSuggestListModel>>()
    val internalErrorResponseLiveData = MutableLiveData<InternalErrorResponseModel>()


    /**
     * Each row's flag is true when the next item has a different type or there is no next item.
     * For example, types [A, A, B] give flags false, true, true. An empty input sends an empty
     * list.
     */
    fun putSuggestList(suggestList: ArrayList<ASSuggestModel.ASSuggestItemModel>) {
        val list = ArrayList<ASSuggestListModel>().apply {
            suggestList.forEachIndexed { index, itemModel ->
                if (index+1 == suggestList.size) {
                    add(ASSuggestListContentModel(itemModel, true))
                } else {
                    add(ASSuggestListContentModel(itemModel, (itemModel.type != suggestList[index+1].type)))
                }
            }
        }
        putSuggestListEvent.value = list
    }

    fun requestPopularAreas() {
        addDisposable(
            AllStayAPIController.instance.requestPopularAreas()
                .subscribe(
                    {
                        // The rows are one empty row, one title row, then the flagged content
                        // rows. If the API returns no data, only the two leading rows are
                        // published.
                        val list = ArrayList<ASSuggestListModel>().apply {
                            add(ASSuggestListEmptyModel())
                            add(ASSuggestListTitleModel())

                            // This inner list shadows the outer one, so list[index+1] reads the
                            // converted items and not the rows being built.
                            val list = it.data.map { it.toConvertSuggestItem() }
                            list.forEachIndexed { index, itemModel ->
                                if (index+1 == list.size) {
                                    add(ASSuggestListContentModel(itemModel, true))
                                } else {
                                    add(ASSuggestListContentModel(itemModel, (itemModel.type != list[index+1].type)))
                                }
                            }
                        }

                        suggestPopularListLiveData.value = list
                    },
                    {
                        // The error is converted into an InternalErrorResponseModel. If that
                        // conversion fails, no holder is updated.
                        RetrofitErrorHandler.instance.handleError(it, InternalErrorResponseModel::class.java)
                            .subscribe(
                                {
                                    internalErrorResponseLiveData.value = it
                                },
                                {}
                            )
                    }
                )
        )
    }

    fun requestSuggestCountries(code: String) {
        addDisposable(
            AllStayAPIController.instance.requestSuggestCountries(code)
                .subscribe(
                    {
                        suggestLiveData.value = it.data
                    },
                    {
                        addDisposable(
                            RetrofitErrorHandler.instance.handleError(it, InternalErrorResponseModel::class.java)
                            .subscribe(
                                {
                                    internalErrorResponseLiveData.value = it
                                },
                                {}
                            )
                        )
                    }
                )
        )
    }
}
