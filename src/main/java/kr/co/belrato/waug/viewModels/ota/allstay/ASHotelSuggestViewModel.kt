/*
 * Turns hotel suggestion data into list items for a suggestion screen and publishes them through
 * LiveData. Popular areas and keyword suggestions are fetched as Rx streams, and each subscription
 * is added to compositeDisposable. handleState sends the data to the matching LiveData and
 * internal errors to internalErrorResponseLiveData. Both list builders flag an item whose type
 * ends a run of items of the same type.
 */
package kr.co.belrato.waug.viewModels.ota.allstay

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.ota.allStay.suggest.ASSuggestDTO
import kr.co.belrato.core.data.model.response.ota.allStay.suggest.ASSuggestItemDTO
import kr.co.belrato.core.data.repository.ota.AllStayRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import suggestlist.EmptyItem
import listitem.ListItem
import suggestlist.PopularTitleItem
import suggestlist.SuggestItem
import mapper.SuggestItemMapper

@HiltViewModel
class ASHotelSuggestViewModel @Inject constructor(
    private val allStayRepository: AllStayRepository
) : BaseViewModel2() {

    /**
     * Holds the popular-area list: an optional EmptyItem, then PopularTitleItem, then one
     * SuggestItem per area.
     */
    val suggestPopularListLiveData = MutableLiveData<ArrayList<ListItem>>()

    val suggestLiveData = MutableLiveData<ASSuggestDTO>()

    /**
     * Gets the SuggestItems that putSuggestList builds, with no title or empty cell added.
     */
    val putSuggestListEvent = MutableLiveData<ArrayList<ListItem>>()

    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    fun  putSuggestList(suggestList: List<ASSuggestItemDTO>) {

        val suggestItemList = ArrayList<ListItem>()
        // index is raised before it is read, so suggestList[index] is the next item; with types A,
        // A, B the flags come out false, true, true.
        var index = 0
        for (item in suggestList) {
            index += 1
            // true for the last item and for an item whose next item has another type
            val appbarExpanded =
                if (index == suggestList.size) true
                else item.type != suggestList[index].type

            suggestItemList.add(SuggestItem(item, appbarExpanded))
        }

        putSuggestListEvent.value = suggestItemList
    }

    fun requestPopularAreas(isAddEmptyCell: Boolean = false) {
        val disposable = allStayRepository.requestPopularAreas().
            subscribe(
                { response ->
                    handleState(response, { list ->
                        val mListItem: ArrayList<ListItem> = ArrayList()

                        // Callers that want a spacer above the title pass true, and the EmptyItem
                        // becomes the list's first entry.
                        if (isAddEmptyCell) {
                            mListItem.add(EmptyItem())
                        }

                        mListItem.add(PopularTitleItem())

                        // The mapped items get the same end-of-run flag that putSuggestList
                        // computes.
                        val suggestItemList = list.map { SuggestItemMapper.map(it) }
                        var index = 0

                        for (item in suggestItemList) {
                            index += 1
                            // true for the last item and for an item whose next item has another type
                            val appbarExpanded =
                                if (index == suggestItemList.size) true
                                else item.type != suggestItemList[index].type

                            mListItem.add(SuggestItem(item, appbarExpanded))
                        }

                        suggestPopularListLiveData.value = mListItem
                    }, { internalErrorResponse ->
                        internalErrorResponseLiveData.value = internalErrorResponse
                    })
                },
                { }
            )
        // Ties the subscription to compositeDisposable from BaseViewModel2.
        RxUtils.addTo(disposable, compositeDisposable)
    }




    fun requestSuggest(keyword: String) {
        val disposable = allStayRepository.requestSuggest(keyword).
        subscribe(
            { response ->
                handleState(response, { data ->
                    suggestLiveData.value = data
                }, { internalErrorResponse ->
                    suggestLiveData.value = ASSuggestDTO()
                    internalErrorResponseLiveData.value = internalErrorResponse
                })
            },
            { }
        )
        RxUtils.addTo(disposable, compositeDisposable)
    }
}
