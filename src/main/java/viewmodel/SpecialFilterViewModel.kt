/*
 * Loads, once when the view model is created, the category tree of each filter given to the
 * assisted factory, and publishes the finished list through a read-only state flow. The init
 * coroutine fetches the filters one after another and turns each answer's categories into nested
 * view categories. It marks the preselected ids before the list is assigned. Collectors therefore
 * first see an empty list, then the whole result in a single update.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.error.InternalRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.specials.SpecialPageCategoryDTO
import kr.co.belrato.core.model.firebase.remoteConfig.specials.SpecialPageDTO
import selection.SelectionState
import specialfilter.SpecialFilterViewData

/**
 * The category trees of a special page's [filters], one [SpecialFilterViewData] per filter in the
 * page's order, with the categories of [selectedCategoryIds] (and everything under them) selected.
 * A filter whose categories fail to load, or that has none, is left out.
 */
@HiltViewModel(assistedFactory = SpecialFilterViewModel.Factory::class)
class SpecialFilterViewModel @AssistedInject constructor(
    private val internalRepository: InternalRepository,
    @Assisted private val filters: List<SpecialPageDTO.Filter>,
    @Assisted private val selectedCategoryIds: List<Long>,
) : ViewModel() {

    /**
     * Starts empty and is written once, by the init coroutine, after every filter has been
     * fetched.
     */
    private val categoriesFlow = MutableStateFlow<List<SpecialFilterViewData>>(emptyList())
    val categories: StateFlow<List<SpecialFilterViewData>> = categoriesFlow.asStateFlow()

    init {
        viewModelScope.launch {
            // mapNotNull drops the nulls produced below, so the result keeps the page's order but
            // can be shorter than filters. For example, three filters where the second fails give
            // two entries: the first and the third.
            categoriesFlow.value = filters.mapNotNull { filter ->
                val categories = runCatching {
                    // runCatching turns a thrown fetch into null, so one failing filter neither
                    // stops the others nor ends the coroutine.
                    internalRepository.fetchSpecialPageCategories(filter.filterCode).data?.categories
                }.getOrNull()
                if (categories.isNullOrEmpty()) {
                    null
                } else {
                    SpecialFilterViewData(
                        filter.filterCode,
                        filter.filterTitle.content,
                        categories.map { it.toCategory() },
                    ).apply {
                        // The ids aren't grouped by filter, so every preselected id is applied to
                        // every filter's tree.
                        selectedCategoryIds.forEach { id -> changeCategoryState(id, SelectionState.Selected) }
                    }
                }
            }
        }
    }

    /**
     * Recurses through subCategory to copy the whole tree; a category whose subCategory is empty
     * ends that branch.
     */
    private fun SpecialPageCategoryDTO.toCategory(): SpecialFilterViewData.Category =
        SpecialFilterViewData.Category(id, title, subCategory.map { it.toCategory() })

    @AssistedFactory
    interface Factory {
        fun create(filters: List<SpecialPageDTO.Filter>, selectedCategoryIds: List<Long>): SpecialFilterViewModel
    }
}
