/*
 * Turns suggestion data from the AllStay API, or items supplied by the caller, into observable
 * state for a hotel search screen. putSuggestList and requestPopularAreas build list rows in which
 * each content row is flagged true at the last item of a run of equal types. requestSuggest
 * publishes the raw suggestion model for a keyword. Failures pass through RetrofitErrorHandler
 * into internalErrorResponseLiveData. A failed keyword search first resets suggestLiveData.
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

class ASHotelSuggestViewModel : BaseViewModel() {

    val suggestPopularListLiveData = MutableLiveData<ArrayList<ASSuggestListModel>>()
    val suggestLiveData = MutableLiveData<ASSuggestModel>()
    val putSuggestListEvent = SingleLiveEvent<ArrayList<ASSuggestListModel>>()
    val internalErrorResponseLiveData = MutableLiveData<InternalErrorResponseModel>()


    /**
     * The flag compares each item's type with the next item's type, and the last item is always
     * flagged. For example, types [X, Y, Y, Z] give flags true, false, true, true.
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

    /**
     * isProvide defaults to false. With no argument, the list starts with the title row and has no
     * leading empty row.
     */
    fun requestPopularAreas(isProvide: Boolean = false) {
        addDisposable(
            AllStayAPIController.instance.requestPopularAreas()
                .subscribe(
                    {
                        val list = ArrayList<ASSuggestListModel>().apply {
                            if (isProvide) {
                                add(ASSuggestListEmptyModel())
                            }
                            add(ASSuggestListTitleModel())

                            // Here list is the converted items, not the row list built by apply.
                            // The index+1 lookahead reads this list.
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

    /**
     * Publishes it.data unchanged on success, and builds no rows for it.
     */
    fun requestSuggest(keyword: String) {
        addDisposable(
            AllStayAPIController.instance.requestSuggest(keyword)
                .subscribe(
                    {
                        suggestLiveData.value = it.data
                    },
                    {
                        RetrofitErrorHandler.instance.handleError(it, InternalErrorResponseModel::class.java)
                            .subscribe(
                                {
                                    // Only when the error handler emits, a fresh ASSuggestModel
                                    // replaces the result of any earlier keyword. This keeps a
                                    // failed search from leaving old suggestions on screen. The
                                    // reset is posted before the error model.
                                    suggestLiveData.value = ASSuggestModel()
                                    internalErrorResponseLiveData.value = it
                                },
                                {}
                            )
                    }
                )
        )
    }
}
