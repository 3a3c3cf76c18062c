/*
 * Builds the rows of a search screen from InternalRepository calls and publishes them through
 * LiveData. Each request method subscribes to one Single, or zips two, and turns NetworkState
 * results into ListItem rows: guide, area and title rows followed by goods cards. A non-success
 * NetworkState is read as empty data, not as an error. The zipped requests sort their rows by
 * sortOrder and fire listState when no row was built. Every subscription is added to
 * compositeDisposable.
 */
package kr.co.belrato.waug.viewModels.search

import android.content.Context
import androidx.lifecycle.MutableLiveData
import models.GoodsAgendaCardListModel as AgendaGoodsCard
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import listitem.ListItem
import event.SingleLiveEvent
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.search.SearchAreaDTO
import kr.co.belrato.core.data.model.response.search.SearchKeywordDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.R
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import kr.co.belrato.waug.list.models.waug.search.SearchAreasListModel as KeywordListItem
import kr.co.belrato.waug.list.models.waug.search.SearchGoodTitleListModel
import kr.co.belrato.waug.list.models.waug.search.SearchGuidesListModel as SearchGuideItem
import kr.co.belrato.waug.list.models.waug.search.SearchPopularAreasListModel

@HiltViewModel
class SearchViewModel @Inject constructor(
        private val internalRepository: InternalRepository
) : BaseViewModel2() {

    private val popularLiveData = MutableLiveData<ArrayList<ListItem>>()
    private val keywordLiveData = MutableLiveData<ArrayList<ListItem>>()
    private val goodsLiveData = MutableLiveData<ArrayList<ListItem>>()
    private val recommendLiveData = MutableLiveData<ArrayList<ListItem>>()
    /**
     * Fired only by requestPopular and requestSearchKeyword, and only when their combined result
     * has no rows, so the screen can show an empty state while the list LiveData keeps its old
     * value.
     */
    private val listState = SingleLiveEvent()
    /**
     * Set only by requestSearchGoods and requestSearchRecommend, from the Rx error; errors in the
     * zipped requests never reach it.
     */
    private val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    fun getGoodsLiveData(): MutableLiveData<ArrayList<ListItem>> {
        return goodsLiveData
    }

    fun getPopularLiveData(): MutableLiveData<ArrayList<ListItem>> {
        return popularLiveData
    }

    fun getRecommendLiveData(): MutableLiveData<ArrayList<ListItem>> {
        return recommendLiveData
    }

    fun getListState(): SingleLiveEvent<Any> {
        return listState
    }

    fun getKeywordLiveData(): MutableLiveData<ArrayList<ListItem>> {
        return keywordLiveData
    }

    fun getInternalErrorResponseLiveData(): MutableLiveData<ErrorResponseDTO> {
        return internalErrorResponseLiveData
    }

    fun requestPopular(context: Context, areaId: Long?) {
        // A null areaId means the main search view; only then are search areas requested and the
        // guide row added.
        val isMain = areaId == null
        // For a given area the areas call is replaced by an already successful empty result, so
        // zip still has two sources and the popular-areas section drops out.
        val popularAreas = if (isMain) internalRepository.requestSearchAreas() else Single.just(NetworkState.toSuccess(emptyList()))

        // zip runs the combiner only after both Singles succeed; if either one errors, the
        // combiner is skipped and the error callback below runs instead.
        val disposable = Single.zip<NetworkState<List<SearchAreaDTO>>, NetworkState<List<GoodsDTO>>, ArrayList<ListItem>>(popularAreas, internalRepository.requestAreaTopGoods(areaId)) { popularAreasRes, popularGoodsRes ->
            val popularAreas = if (popularAreasRes is NetworkState.Success) popularAreasRes.data else emptyList()

            val popularGoods = if (popularGoodsRes is NetworkState.Success) popularGoodsRes.data else emptyList()

            val list = ArrayList<ListItem>()

            if (isMain) {
                list.add(SearchGuideItem(
                        ArrayList<String>().apply {
                            // The guide texts are copied from a string-array resource, which is
                            // why a Context is needed.
                            addAll(context.resources.getStringArray(R.array.search_guide))
                        }
                ))
            }

            if (popularAreas.isNotEmpty()) {
                list.add(SearchPopularAreasListModel(popularAreas))
            }

            // The title row is added only when goods exist, so three goods give four rows: one
            // title and three cards.
            if (popularGoods.isNotEmpty()) {
                list.add(SearchGoodTitleListModel(SearchGoodTitleListModel.SectionType.POPULAR))
                popularGoods.forEach {
                    list.add(AgendaGoodsCard(it, 6))
                }
            }

            return@zip list
        }.subscribe({ result ->

            if (result.isNotEmpty()) {
                val arrayList = ArrayList<ListItem>()
                // sortedBy is stable, so rows keep insertion order where their sortOrder values
                // are equal; otherwise sortOrder decides the section order.
                arrayList.addAll(result.sortedBy { item -> item.sortOrder })

                getPopularLiveData().value = arrayList
            } else {
                // On the main view the guide row is always present, so this branch is reached only
                // with an areaId and both lists empty.
                getListState().call()
            }

        }, {
            // 오류 무시
        })

        disposable.addTo(compositeDisposable)
    }

    fun requestSearchGoods(keyword: String, page: Int, areaId: Long?) {
        // The page is passed through unchanged; requestSearchKeyword always asks for page 0.
        val disposable = internalRepository.requestGoodsByTitle(keyword, page, areaId).subscribe({ response ->
            val goods = if (response is NetworkState.Success) response.data else emptyList()

            val list = ArrayList<ListItem>()
            goods.forEach {
                list.add(AgendaGoodsCard(it, 6))
            }

            // A non-success response still posts an empty list, which replaces any goods shown
            // before.
            getGoodsLiveData().value = list
        }, { error ->
            getInternalErrorResponseLiveData().value = error.toErrorModel()
        })

        disposable.addTo(compositeDisposable)
    }

    fun requestSearchKeyword(keyword: String, areaId: Long?) {
        // The keyword lookup and the first page of goods with that title are fetched together and
        // merged into one list.
        val disposable = Single.zip<NetworkState<SearchKeywordDTO>, NetworkState<List<GoodsDTO>>, ArrayList<ListItem>>(
            internalRepository.requestSearchKeyword(keyword),
            internalRepository.requestGoodsByTitle(keyword, 0, areaId))
        { searchKeywordRes, searchGoodsRes ->
            val searchKeyword = if (searchKeywordRes is NetworkState.Success) searchKeywordRes.data else null
            val searchGoods = if (searchGoodsRes is NetworkState.Success) searchGoodsRes.data else emptyList()

            val list = ArrayList<ListItem>()

            searchKeyword?.let { keyword ->
                keyword.let { keywordListItem ->
                    val countries = keywordListItem.countries.map { item -> item.areasInCountry }
                    val countriesList = countries.flatten()

                    val areasList = keywordListItem.areas
                    val mergedList = listOf(countriesList, areasList).flatten()

                    // The keyword row is skipped when neither the countries nor the direct areas
                    // hold any entry.
                    if (mergedList.isNotEmpty()) {
                        list.add(KeywordListItem(mergedList))
                    }
                }
            }

            if (searchGoods.isNotEmpty()) {
                list.add(SearchGoodTitleListModel(SearchGoodTitleListModel.SectionType.SEARCH))
                searchGoods.forEach {
                    list.add(AgendaGoodsCard(it, 6))
                }
            }

            return@zip list
        }.subscribe({ result ->
            if (result.isNotEmpty()) {
                val arrayList = ArrayList<ListItem>()
                arrayList.addAll(result.sortedBy { item -> item.sortOrder })

                getKeywordLiveData().value = arrayList
            } else {
                // Reached when the keyword lookup failed or found no areas and no goods matched
                // the title.
                getListState().call()
            }
        }, {
            // 오류 무시
        })

        disposable.addTo(compositeDisposable)
    }

    fun requestSearchRecommend(areaId: Long?) {
        val disposable = internalRepository.requestAreaBestGoods(areaId).subscribe({ response ->
            val goods = if (response is NetworkState.Success) response.data else emptyList()

            val list = ArrayList<ListItem>()

            if (goods.isNotEmpty()) {
                // This title row is only added above a non-empty list of best goods for the area.
                list.add(SearchGoodTitleListModel(SearchGoodTitleListModel.SectionType.EMPTY_RECOMMEND))
                goods.forEach {
                    list.add(AgendaGoodsCard(it, 6))
                }
            }

            // Always set, even when empty, so an empty list tells observers that there is nothing
            // to recommend.
            getRecommendLiveData().value = list
        }, { error ->
            getInternalErrorResponseLiveData().value = error.toErrorModel()
        })

        disposable.addTo(compositeDisposable)
    }
}
