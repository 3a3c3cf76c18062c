/*
 * Holds state for a search screen. A first page of goods for the special code is fetched through
 * one shared stream, which feeds both a loading flag and a mapped goods list. Keywords passed to
 * search drive a separate paged stream, and each new keyword builds a fresh pager. The assisted
 * factory supplies the special code when the view model is created.
 */
package search2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.goods.mapping.toDetail
import result.ApiResult
import app.network.error.WaugRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import paging.createPager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

@HiltViewModel(assistedFactory = SearchViewModel.Factory::class)
class SearchViewModel @AssistedInject constructor(
    private val context: Context,
    private val internalRepository: WaugRepository,
    @Assisted val specialCode: String,
) : ViewModel() {
    /**
     * Starts with an empty keyword, so pagingData builds a pager before search is ever called.
     */
    val keywordFlow = MutableStateFlow("")

    val searchStateFlow = MutableStateFlow<SearchState>(SearchState.Init)

    /**
     * Upstream starts on the first collector, and the latest result is replayed to later ones, so
     * loadingState and goodsState share one request.
     */
    private val sharedGoods =
        internalRepository.fetchGoodsList(specialCode, keyword = null, page = 0, size = 10)
            .shareIn(
                viewModelScope,
                SharingStarted.Lazily, 1,
            )

    val loadingState =
        sharedGoods
            .map { it is ApiResult.Loading }
            .stateIn(
                viewModelScope,
                SharingStarted.Lazily,
                false,
            )

    val goodsState =
        sharedGoods
            .map {
                if (it is ApiResult.Success) {
                    // A success with null data becomes an empty list.
                    it.data.data?.map { it.toDetail(context) } ?: listOf()
                } else {
                    listOf()
                }
            }
            .stateIn(viewModelScope, SharingStarted.Lazily, listOf())

    val pagingData =
        keywordFlow
            .map { keyword ->
                createPager {
                    QuaviTroSource(
                        context = context,
                        repository = internalRepository,
                        specialCode = specialCode,
                        keyword = keyword,
                    )
                }
            }
            .transformLatest {
                // transformLatest cancels collection of the previous pager when a new keyword
                // arrives.
                emitAll(it.flow)
            }
            .cachedIn(viewModelScope)

    fun search(keyword: String) {
        // The state switches to Search before the keyword changes.
        searchStateFlow.value = SearchState.Search
        keywordFlow.value = keyword
    }

    @AssistedFactory
    interface Factory {
        fun create(specialCode: String): SearchViewModel
    }
}
