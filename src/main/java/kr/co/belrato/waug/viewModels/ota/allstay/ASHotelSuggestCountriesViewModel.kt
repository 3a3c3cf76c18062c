/*
 * Loads hotel destination suggestions from AllStayRepository and publishes them to the screen
 * through LiveData. Each request subscribes to a repository stream and unpacks the response with
 * handleState. Success data goes to the popular-list or suggestion LiveData, and error responses
 * go to a shared error LiveData. Subscriptions are added to the base class's compositeDisposable.
 * putSuggestList does no network work; it only turns suggestion DTOs into list rows.
 */
package kr.co.belrato.waug.viewModels.ota.allstay

import androidx.lifecycle.MutableLiveData
import suggestlist.EmptyItem
import listitem.ListItem
import suggestlist.PopularTitleItem
import suggestlist.SuggestItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.ota.allStay.suggest.ASSuggestDTO
import kr.co.belrato.core.data.model.response.ota.allStay.suggest.ASSuggestItemDTO
import kr.co.belrato.core.data.repository.ota.AllStayRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import mapper.SuggestItemMapper

@HiltViewModel
class ASHotelSuggestCountriesViewModel @Inject constructor(
    private val allStayRepository: AllStayRepository
) : BaseViewModel2() {

    /**
     * Holds the two header rows, EmptyItem then PopularTitleItem, followed by the popular-area
     * suggestion rows.
     */
    private val suggestPopularListLiveData =
        MutableLiveData<ArrayList<ListItem>>()

    private val suggestLiveData =
        MutableLiveData<ASSuggestDTO>()

    private val putSuggestListEvent =
        MutableLiveData<ArrayList<ListItem>>()

    private val internalErrorResponseLiveData =
        MutableLiveData<ErrorResponseDTO>()

    // Each item is marked when it is the last one or the next item has another type
    fun putSuggestList(suggestList: List<ASSuggestItemDTO>) {
        // For item types A, A, B the flags are false, true, true; a single item gets true, and an
        // empty input gives an empty list.
        putSuggestListEvent.value = suggestList.mapIndexed { index, item ->
            SuggestItem(
                item,
                if (index + 1 == suggestList.size)
                    true
                else
                    item.type != suggestList[index + 1].type
            )
        } as ArrayList<ListItem>
    }

    fun getSuggestPopularListLiveData(): MutableLiveData<ArrayList<ListItem>> =
        suggestPopularListLiveData

    fun getSuggestLiveData(): MutableLiveData<ASSuggestDTO> =
        suggestLiveData

    fun getPutSuggestListEvent(): MutableLiveData<ArrayList<ListItem>> =
        putSuggestListEvent

    fun getInternalErrorResponseLiveData(): MutableLiveData<ErrorResponseDTO> =
        internalErrorResponseLiveData

    /**
     * The result reaches observers only through suggestPopularListLiveData or
     * internalErrorResponseLiveData.
     */
    fun requestPopularAreas() {
        val disposable = allStayRepository.requestPopularAreas().subscribe(
            { response ->
                response.handleState(
                    success = { dataList ->
                        val newList = arrayListOf<ListItem>(
                            EmptyItem(),
                            PopularTitleItem()
                        )

                        val suggestItems = dataList
                            .map {
                                // Mapping comes first because the group-end check reads the type
                                // of the mapped item.
                                SuggestItemMapper.map(it)
                            }

                        newList.addAll(
                            suggestItems
                                .mapIndexed { index, item ->
                                    SuggestItem(
                                        item,
                                        if (index + 1 == suggestItems.size)
                                            true
                                        else
                                            item.type != suggestItems[index + 1].type
                                    )
                                }
                        )

                        suggestPopularListLiveData.value = newList
                    },
                    error = {
                        internalErrorResponseLiveData.value = it
                    }
                )
            },
            {
                // ignore error
            }
        )

        // Adding the subscription here ties it to the disposal handled by BaseViewModel2.
        disposable.addTo(compositeDisposable)
    }

    /**
     * Success data is published as is, without mapping, to suggestLiveData for the given code.
     */
    fun requestSuggestCountries(code: String) {
        val disposable = allStayRepository.requestSuggestCountries(code).subscribe(
            { response ->
                response.handleState(
                    success = { data ->
                        suggestLiveData.value = data
                    },
                    error = {
                        internalErrorResponseLiveData.value = it
                    }
                )
            },
            {
                // ignore error
            }
        )

        disposable.addTo(compositeDisposable)
    }
}
