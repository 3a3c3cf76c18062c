/*
 * Provides a paged product list for one special page, narrowed by sort type and selected
 * categories. Construction calls fetchCategories, which loads categories for every filter code,
 * keeps those matching the preselected ids as filter cells, and only then sets loadingFlow to
 * true. resultsFlow combines loadingFlow, sortTypeFlow and the selected categories, and builds a
 * new pager on every change. resultCountFlow is handed to each source it creates.
 */
package specialpage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.filter.FilterCellViewData as FilterCellData
import app.goods.paging.QuaviTroSource
import app.network.error.WaugRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.specials.SpecialPageCategoryDTO
import kr.co.belrato.core.model.firebase.remoteConfig.specials.SpecialPageDTO
import paging.createPager
import specialpage.resources.R

/**
 * 특정 특화 페이지의 상품 리스트와 카테고리 필터를 제공하는 ViewModel.
 */
@dagger.hilt.android.lifecycle.HiltViewModel(assistedFactory = SpecialPageViewModel.Factory::class)
class SpecialPageViewModel @AssistedInject constructor(
    @param:ApplicationContext
    private val context : android.content.Context,
    val internalRepository : WaugRepository,
    @Assisted("specialPageCode")
    val specialCode: String,
    @Assisted
    val filtersData: List<SpecialPageDTO.Filter>,
    @Assisted("selectedCategoryIds")
    val selectedCategoryIds: List<Long>,
    @Assisted("initSortType")
    private val initSortType: String,
    ) : ViewModel() {

    @dagger.assisted.AssistedFactory
    interface Factory {
        fun create(
            @dagger.assisted.Assisted("specialPageCode") specialPageCode: String,
            filtersData: List<SpecialPageDTO.Filter>,
            @dagger.assisted.Assisted("selectedCategoryIds") selectedCategoryIds: List<Long>,
            @dagger.assisted.Assisted("initSortType") initSortType: String,
        ): SpecialPageViewModel
    }

    //region flow
    val loadingFlow = MutableStateFlow(false)
    val categoriesFlow = MutableStateFlow(listOf<FilterCellData>())
    // the list screen reads and writes the selected categories under this name
    val categories get() = categoriesFlow
    val resultCountFlow = MutableStateFlow(0)
    val sortTypeFlow = MutableStateFlow(initSortType)

    /**
     * Drops the "all" cell (id -1) and joins the rest, so cells -1, 12 and 34 give "12,34". When
     * only -1 is left, or nothing, the empty string becomes null.
     */
    private val filteredCategories = categoriesFlow.map { categories ->
        categories.filter {
            it.categoryId != -1L
        }.map {
            it.categoryId
        }.joinToString(",").ifEmpty { null }
    }

    /**
     * transformLatest drops the previous pager's stream when any input changes, and cachedIn
     * shares the paged data within viewModelScope.
     */
    val resultsFlow = combine(loadingFlow, sortTypeFlow, filteredCategories) { loaded: Boolean, sortType: String, categoryIds: String? ->
        Triple(loaded, sortType, categoryIds)
    }.transformLatest { params ->
        emitAll(createPager {
            // Until categories are fetched, the factory yields null instead of a source.
            if (params.first) {
                QuaviTroSource(context,
                    internalRepository,
                    specialCode,
                    params.second,
                    params.third, resultCountFlow)
            } else {
                null
            }
        }.flow)
    }.cachedIn(viewModelScope)
    //endregion

    fun setSortType(sortType: String){
        sortTypeFlow.value = sortType
    }

    private fun buildCategoryItems(list: List<SpecialPageCategoryDTO>, selectedCategoryIds: List<Long>): List<FilterCellData> {
        val selectCategories = mutableListOf<SpecialPageCategoryDTO>()
        // Walks the tree depth-first. A matching node is taken and its subcategories are not
        // searched, while a non-matching node is searched deeper. With ids [5] and the tree 1→5→7,
        // only 5 is kept.
        fun selectCategoriesByIds(targetList: List<SpecialPageCategoryDTO>){
            targetList.forEach {
                if (selectedCategoryIds.contains(it.id)){
                    selectCategories.add(it)
                } else {
                    selectCategoriesByIds(it.subCategory)
                }
            }
        }
        selectCategoriesByIds(list)

        // The "all" cell is prepended only when some category matched. With no match the filter
        // list stays empty.
        return if (selectCategories.isNotEmpty()) {
            listOf(FilterCellData(-1L, context.getString(R.string.category_all))) +
                selectCategories.map {
                    FilterCellData(it.id, it.title)
                }
        } else {
            emptyList()
        }
    }

    fun fetchCategories() {
        viewModelScope.launch {
            // Concurrency equals the filter count, so all codes are fetched at once, and
            // coerceAtLeast(1) keeps it valid for an empty filtersData. Results arrive in
            // completion order.
            val categories = filtersData.asFlow().flatMapMerge(filtersData.size.coerceAtLeast(1)) { filter ->
                flow {
                    // A failed fetch is swallowed, so that filter adds nothing while the others
                    // still load.
                    runCatching {
                        val specialPage = internalRepository.fetchSpecialPageCategories(filter.filterCode).data
                        if (specialPage != null && specialPage.categories.isNotEmpty()) {
                            emit(specialPage.categories)
                        }
                    }
                }
            }.flowOn(Dispatchers.IO)
                .toList()
                .flatten()

            categoriesFlow.value = buildCategoryItems(categories, selectedCategoryIds)

            // Set after categoriesFlow, so the first real source already sees the selected
            // categories.
            loadingFlow.value = true
        }
    }

    init {
        fetchCategories()
    }
}
