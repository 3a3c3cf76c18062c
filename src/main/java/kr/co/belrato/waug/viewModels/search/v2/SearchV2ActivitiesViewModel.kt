/*
 * Builds the list items for an activities search screen from repository calls and a local store of
 * recently viewed goods, and publishes each result set to its own LiveData. Each public request
 * method runs an Rx Single through attachLoading, turns NetworkState results into section items,
 * and adds the subscription to compositeDisposable. A non-success state counts as no data rather
 * than an error. Thrown errors go to internalErrorResponseLiveData, except in requestJallaVo,
 * which drops them. The popular and keyword screens combine several requests with Single.zip, so
 * nothing is shown until every source finishes, and then sort the sections by sortOrder.
 */
package kr.co.belrato.waug.viewModels.search.v2

import android.content.Context
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import database.RoomManager as AppSqlDatabase
import models.GoodsAgendaCardListModel as AgendaGoodsCard
import io.reactivex.rxjava3.core.Single
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.R
import kr.co.belrato.waug.room.getAllRecentlyGoods
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import listitem.ListItem
import event.SingleLiveEvent
import kr.co.belrato.waug.list.models.waug.search.SearchJallaVoListModel as GoodsListItem
import kr.co.belrato.waug.list.models.waug.search.SearchAreasListModel as KeywordListItem
import kr.co.belrato.waug.list.models.waug.search.SearchGoodTitleListModel
import kr.co.belrato.waug.list.models.waug.search.SearchGuidesListModel as SearchGuideItem
import kr.co.belrato.waug.list.models.waug.search.SearchPopularAreasListModel
import javax.inject.Inject

@HiltViewModel
class SearchV2ActivitiesViewModel @Inject constructor(
    private val internalRepository: InternalRepository
) : BaseViewModel2() {

    val popularLiveData = MutableLiveData<ArrayList<ListItem>>()
    val jallaVoLiveData = MutableLiveData<ListItem>()
    val searchKeywordLiveData = MutableLiveData<ArrayList<ListItem>>()
    val searchGoodsLiveData = MutableLiveData<ArrayList<ListItem>>()
    /**
     * Fired by requestPopular and requestSearchKeyword instead of posting data when none of their
     * sections has content.
     */
    val emptyEvent = SingleLiveEvent()
    val recommendLiveData = MutableLiveData<ArrayList<ListItem>>()

    /**
     * Shared error sink for every request except requestJallaVo, so observers cannot tell which
     * request failed.
     */
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    // Loads the locally stored recently viewed goods and fetches them by their comma-joined ids
    private fun fetchRecentlyGoods(context: Context): Single<NetworkState<List<GoodsDTO>>> {
        val dao = AppSqlDatabase.getInstance(context)
        return dao.getAllRecentlyGoods()
            .flatMap {
                // The local rows become one comma-joined id string, so ids 12 and 34 give "12,34"
                // in the store's order, and the goods come back in a single repository call.
                val goodsIds = it.joinToString(",") { recently -> recently.goodsId.toString() }
                internalRepository.requestGoodsByIds(goodsIds)
            }
    }

    fun requestPopular(context: Context, areaId: Long?) {

        // Popular areas are fetched only when no area is selected. Otherwise a ready success with
        // an empty list keeps the three-way zip below intact.
        val popularAreas = if (areaId == null) internalRepository.requestSearchAreas()
        else Single.just(NetworkState.Success(emptyList()))

        // Unlike the other two sources, top goods are always requested, and areaId is passed
        // through even when null.
        val popularGoods = internalRepository.requestAreaTopGoods(areaId)

        val recentlyGoods =
            if (areaId == null) fetchRecentlyGoods(context) else Single.just(NetworkState.Success(
                emptyList()
            ))

        // The zip emits only after all three Singles succeed. A thrown error in any one of them
        // skips the sections and reaches the error handler.
        val popular = Single.zip(popularAreas, popularGoods, recentlyGoods) { areas, popularGoods, recentlyGoods ->
            val areasList = if (areas is NetworkState.Success) areas.data else emptyList()
            val topGoodsList = if (popularGoods is NetworkState.Success) popularGoods.data else emptyList()
            val recentlyGoodsList = if (recentlyGoods is NetworkState.Success) recentlyGoods.data else emptyList()

            val sectionItems: ArrayList<ListItem> = arrayListOf()

            // The guide section appears only on the unfiltered screen. It is the only section that
            // does not depend on fetched data.
            if (areaId == null) {
                val guideMessages: ArrayList<String> = arrayListOf()
                guideMessages.addAll(context.resources.getStringArray(R.array.search_guide))
                sectionItems += SearchGuideItem(guideMessages)
            }

            if (areasList.isNotEmpty()) {
                sectionItems += SearchPopularAreasListModel(areasList)
            }

            if (recentlyGoodsList.isNotEmpty()) {
                sectionItems += GoodsListItem(recentlyGoodsList)
            }

            if (topGoodsList.isNotEmpty()) {
                // The POPULAR title is added only when there is at least one top good. It is
                // followed by one card per good.
                sectionItems += SearchGoodTitleListModel(SearchGoodTitleListModel.SectionType.POPULAR)
                topGoodsList.forEach {
                    sectionItems += AgendaGoodsCard(goods = it, chunk = 6)
                }
            }

            return@zip sectionItems
        }

        popular
            .attachLoading()
            .subscribe(
                { items ->
                    if (items.isNotEmpty()) {
                        // Display order comes from sortOrder, not the insertion order above.
                        // sortedBy is stable, so items with equal sortOrder keep their insertion
                        // order, such as the cards under one title.
                        popularLiveData.value = ArrayList<ListItem>().apply { addAll(items.sortedBy { it.sortOrder }) }
                    } else {
                        // With an area selected and no top goods returned, no section is built and
                        // the list is empty, so this path runs.
                        emptyEvent.call()
                    }

                },
                {
                    internalErrorResponseLiveData.value = it.toErrorModel()
                }
            ).addTo(compositeDisposable)
    }

    fun requestJallaVo(context: Context) {
        // Reuses the recently viewed lookup on its own. If the result is empty, not a success, or
        // an error, jallaVoLiveData keeps its previous value.
        fetchRecentlyGoods(context)
            .attachLoading()
            .subscribe(
                {
                    val list = if (it is NetworkState.Success) it.data else emptyList()
                    if (list.isNotEmpty()) {
                        jallaVoLiveData.value = GoodsListItem(list)
                    }
                },
                {
                    // failures are ignored
                }
            ).addTo(compositeDisposable)
    }

    /**
     * Each call replaces searchGoodsLiveData with that page's cards alone. An unsuccessful state
     * posts an empty list rather than an error.
     */
    fun requestSearchGoods(keyword: String, page: Int, areaId: Long?) {
        internalRepository.requestGoodsByTitle(keyword, page, areaId)
            .attachLoading()
            .subscribe(
                {
                    val list = if (it is NetworkState.Success) it.data else emptyList()
                    val arrayList: ArrayList<ListItem> = arrayListOf()
                    list.forEach {
                        arrayList += AgendaGoodsCard(goods = it, chunk = 6)
                    }
                    searchGoodsLiveData.value = arrayList
                },
                {
                    internalErrorResponseLiveData.value = it.toErrorModel()
                }
            ).addTo(compositeDisposable)
    }

    fun requestSearchKeyword(keyword: String, areaId: Long?) {
        val keywordRequest = internalRepository.requestSearchKeyword(keyword)
        // The first page is always page 0 and is fetched together with the keyword matches.
        val goodsRequest = internalRepository.requestGoodsByTitle(keyword, 0, areaId)

        Single.zip(keywordRequest, goodsRequest) { keywordList, goodsList ->
            val keywordsNetworkState = if (keywordList is NetworkState.Success) keywordList.data else null
            val goodsNetworkState = if (goodsList is NetworkState.Success) goodsList.data else emptyList()

            val sectionItems: ArrayList<ListItem> = arrayListOf()
            // A non-success keyword result becomes null, so only the keyword section is dropped
            // and the goods can still be shown.
            if (keywordsNetworkState != null) {
                // Areas nested under countries come first, then the top-level areas. Two countries
                // with 3 and 1 areas plus 2 areas give 6 entries in one keyword section.
                val keywordList = listOf(
                    keywordsNetworkState.countries.map { it.areasInCountry }.flatten(),
                    keywordsNetworkState.areas
                ).flatten()
                if (keywordList.isNotEmpty()) {
                    sectionItems += KeywordListItem(keywordList)
                }
            }

            if (goodsNetworkState.isNotEmpty()) {
                sectionItems += SearchGoodTitleListModel(SearchGoodTitleListModel.SectionType.SEARCH)
                goodsNetworkState.forEach {
                    sectionItems += AgendaGoodsCard(goods = it, chunk = 6)
                }
            }
            return@zip sectionItems
        }.attachLoading()
            .subscribe(
                {
                    if (it.isNotEmpty()) {
                        // Sorted the same way as the popular list, so the keyword section and the
                        // SEARCH title are placed by their sortOrder.
                        searchKeywordLiveData.value = ArrayList<ListItem>().apply { addAll(it.sortedBy { it.sortOrder }) }
                    } else {
                        emptyEvent.call()
                    }
                },
                {
                    internalErrorResponseLiveData.value = it.toErrorModel()
                }
            ).addTo(compositeDisposable)
    }

    /**
     * Always posts a list, even an empty one. The EMPTY_RECOMMEND title is added only when there
     * are best goods to list under it.
     */
    fun requestSearchRecommend(areaId: Long?) {
        internalRepository.requestAreaBestGoods(areaId)
            .attachLoading()
            .subscribe(
                {
                    val list = if (it is NetworkState.Success) it.data else emptyList()
                    val arrayList: ArrayList<ListItem> = arrayListOf()
                    if (list.isNotEmpty()) {
                        arrayList += SearchGoodTitleListModel(SearchGoodTitleListModel.SectionType.EMPTY_RECOMMEND)
                        list.forEach {
                            arrayList += AgendaGoodsCard(goods = it, chunk = 6)
                        }
                    }
                    recommendLiveData.value = arrayList
                },
                {
                    internalErrorResponseLiveData.value = it.toErrorModel()
                }
            ).addTo(compositeDisposable)
    }
}
