/*
 * Loads popular accommodation areas and keyword search results from AccommodationRepository and
 * publishes them through LiveData. Each request subscribes to a repository stream, unwraps the
 * result with handleState, sends success data to its own LiveData and error responses to
 * internalErrorResponseLiveData, then adds the subscription to compositeDisposable.
 */
package kr.co.belrato.waug.viewModels.ota.waus

import android.content.Context
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationAreaDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationSearchContentsDTO
import kr.co.belrato.core.data.repository.ota.AccommodationRepository
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class WausSearchViewModel @Inject constructor(
    private val accommodationRepository: AccommodationRepository
): BaseViewModel2() {
    val popularAreasLiveData = MutableLiveData<ArrayList<searchitems.ContentItem>>()
    /**
     * Builds the list in a fixed order: an optional empty cell, then a header for most codes or an
     * "all" entry for camping_glamping, then one item per area.
     */
    fun requestPopularAreas2(context: Context, code: String, isAddEmptyCell: Boolean = false) {
        // Only the camping_glamping code uses the separate camping repository call, which receives
        // the code as a literal.
        val disposable = (if (code == "camping_glamping")  accommodationRepository.getCampingPopularAreas("camping_glamping") else accommodationRepository.getPopularAreas(code))
            .subscribe({
                it.handleState(
                        success = { data ->
                            val list = ArrayList<searchitems.ContentItem>()

                            if (isAddEmptyCell) {
                                list.add(searchitems.EmptyContentItem())
                            }

                            if (code != "camping_glamping") {
                                list.add(searchitems.HeaderContentItem())
                            }

                            // Camping/glamping starts with an "all" entry holding every area
                            if (code == "camping_glamping") {
                                // The "all" entry's title comes from a string resource, so a
                                // Context is needed, and its children are the full area list.
                                val areaDTO = AccommodationAreaDTO(title = context.getString(StringResources.allstay_suggest_tab_all), children = data)
                                // The "all" entry is never marked last, and in the mapped items
                                // below only the final area is marked; with 3 areas, only index 2
                                // gives 2+1 == 3.
                                list.add(searchitems.AreaContentItem(areaDTO, false))
                            }

                            list.addAll(data.mapIndexed { index, areaDTO ->
                                searchitems.AreaContentItem(
                                    areaDTO,
                                    index+1 == data.size
                                )
                            })
                            popularAreasLiveData.value = list

                        },
                        error = {
                            internalErrorResponseLiveData.value = it
                        }
                )

            }, { })

        RxUtils.addDisposable(disposable, compositeDisposable)
    }


    val searchContentsLiveData = MutableLiveData<AccommodationSearchContentsDTO>()

    /**
     * Both requests report errors here, so an observer cannot tell which request failed.
     */
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    /**
     * Each success replaces the previous value, so page results are not merged here.
     */
    fun requestSearchContents(code: String, keyword: String, page: Int) {
        val disposable = accommodationRepository.searchContents(code, keyword, page)
            .subscribe({
                it.handleState(
                    success = {
                        searchContentsLiveData.value = it
                    },
                    error = {
                        internalErrorResponseLiveData.value = it
                    }
                )
            }, { })
        RxUtils.addDisposable(disposable, compositeDisposable)
    }


}
