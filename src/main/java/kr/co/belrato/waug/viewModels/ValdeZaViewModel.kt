/*
 * Loads goods for a special page through InternalRepository and turns each successful response
 * into list rows for a UI to observe. One request fetches popular goods, and the other searches by
 * keyword page by page. Both build rows the same way: a section title, then one card per goods
 * item, or an empty-result row when nothing came back. Error states from either request go to one
 * shared error LiveData, while failures of the stream itself are dropped.
 */
package kr.co.belrato.waug.viewModels

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import models.GoodsAgendaCardListModel as AgendaGoodsCard
import javax.inject.Inject
import listitem.ListItem
import kr.co.belrato.waug.list.models.waug.search.SearchEmptyListModel as EmptyResultItem
import kr.co.belrato.waug.list.models.waug.search.SearchGoodTitleListModel
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.model.remoteConfig.specials.SpecialPageModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class ValdeZaViewModel @Inject constructor(
    private val internalRepository: InternalRepository
) : BaseViewModel2() {
    /**
     * Set only by requestPopularSpecialGoods, and each response replaces the whole list.
     */
    val popularGoodsLiveData = MutableLiveData<ArrayList<ListItem>>()
    /**
     * Holds only page 0 of a search, so a new first-page search replaces what was shown.
     */
    val searchGoodsLiveData = MutableLiveData<ArrayList<ListItem>>()
    /**
     * Holds rows for pages above 0, and may be an empty list, so an observer appending it adds
     * nothing.
     */
    val moreGoodsLiveData = MutableLiveData<ArrayList<ListItem>>()
    /**
     * Error states are set here instead of the row LiveData, so observers keep the rows they
     * already show.
     */
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    // type, filter 로 인기 상품 목록을 조회한다.
    fun requestPopularSpecialGoods(specialPageModel: SpecialPageModel) {
        // Page 0, size 10 and no keyword are fixed, so this always asks for the first ten goods.
        val requestSpecialGoods = internalRepository.requestSpecialGoods(
            specialCode = specialPageModel.specialCode,
            sortKey = specialPageModel.sortType,
            specialIds = specialPageModel.toFilterString(),
            keyword = null,
            page = 0,
            size = 10
        ).subscribe({ networkState ->
            if (networkState is NetworkState.Success) {
                // A null data field is treated like an empty list and leads to the empty-result
                // row.
                val goodsList = networkState.data.data ?: emptyList()
                val resultList = arrayListOf<ListItem>()

                if (goodsList.isNotEmpty()) {
                    // 타이틀 추가
                    resultList.add(
                        SearchGoodTitleListModel(
                            sectionType = SearchGoodTitleListModel.SectionType.POPULAR
                        )
                    )
                    // Cards keep the order the response gave.
                    goodsList.forEach { goodsDTO ->
                        resultList.add(AgendaGoodsCard(goodsDTO, 6))
                    }
                } else {
                    resultList.add(EmptyResultItem())
                }
                popularGoodsLiveData.value = resultList

            } else if (networkState is NetworkState.Error) {
                internalErrorResponseLiveData.value = networkState.error
            }
        }, {
            // ignore this error
        })

        // Kept in the base class's compositeDisposable, so the subscription is released with the
        // other ones it holds.
        requestSpecialGoods.addTo(compositeDisposable)
    }

    // type, filter, keyword 로 아이템을 검색한다.
    fun requestSearchSpecialGoods(specialPageModel: SpecialPageModel, keyword: String, page: Int) {
        // No size is passed here, so the page size is whatever the repository uses by default.
        val requestSpecialGoods = internalRepository.requestSpecialGoods(
            specialCode = specialPageModel.specialCode,
            sortKey = specialPageModel.sortType,
            specialIds = specialPageModel.toFilterString(),
            keyword = keyword,
            page = page
        ).subscribe({ networkState ->
            if (networkState is NetworkState.Success) {
                val goodsList = networkState.data.data ?: emptyList()

                val resultList = arrayListOf<ListItem>()
                if (goodsList.isNotEmpty()) {
                    // 타이틀 추가
                    resultList.add(
                        SearchGoodTitleListModel(
                            sectionType = SearchGoodTitleListModel.SectionType.SEARCH
                        )
                    )
                    goodsList.forEach { goodsDTO ->
                        resultList.add(AgendaGoodsCard(goodsDTO, 6))
                    }
                }

                // 첫 리스트 로드인지 아닌지 판별.
                if (page == 0) {
                    // Only the first page gets an empty-result row: page 2 with no goods posts an
                    // empty list to moreGoodsLiveData instead.
                    if (resultList.isEmpty()) {
                        resultList.add(EmptyResultItem())
                    }
                    searchGoodsLiveData.value = resultList
                } else {
                    moreGoodsLiveData.value = resultList
                }

            } else if (networkState is NetworkState.Error) {
                internalErrorResponseLiveData.value = networkState.error
            }
        }, {
            // ignore this error
        })
        requestSpecialGoods.addTo(compositeDisposable)
    }
}
