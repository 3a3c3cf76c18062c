/*
 * Builds the state for a special page from its description: the goods sections and banners named
 * by its codes, and a paged goods list that restarts whenever the sort type changes. Each
 * repository flow for sections and banners is shared with a replay of one, so its mapped list
 * state and the combined loading flag read the same upstream collection. Lists fall back to empty
 * on anything but success. The paging sources write the total item count into totalCountState.
 */
package specials

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.banner.getAppBannerImages
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.goods.paging.QuaviTroSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kr.co.belrato.core.model.firebase.remoteConfig.specials.SpecialPageDTO
import activity.ActivityCardViewData as GoodsItemModel
import app.banner.model.BannerImageItem as ImageItem
import app.section.SectionViewData as GoodSectionModel
import paging.createPager
import app.network.error.InternalRepository
import result.ApiResult
import app.section.mapper.toSectionModel

@HiltViewModel(assistedFactory = SpecialPageViewModel.Factory::class)
class SpecialPageViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    val internalRepository: InternalRepository,
    @Assisted("specialPage") val specialPage: SpecialPageDTO,
    @Assisted("initSortType") initSortType: String
) : ViewModel() {

    private val _sortType: String = initSortType
    /**
     * MutableStateFlow drops a value equal to the current one, so setting the same sort again does
     * not restart paging.
     */
    private val _sortTypeState = MutableStateFlow(initSortType)

    private val _goodSections = internalRepository
        .loadGoodSections(
            specialCode = specialPage.goodSectionCode
        )
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * Only a Success result yields sections; sections without items are dropped, and loading,
     * failure or a null value or data give an empty list. Lazily starts collecting on the first
     * subscriber and keeps going for the life of viewModelScope.
     */
    val sectionsState: StateFlow<List<GoodSectionModel>> = _goodSections
        .map { apiResult ->
            when (apiResult) {
                is ApiResult.Success -> apiResult.value?.data
                    ?.filter { it.hasItems }
                    ?.map { sectionDTO -> sectionDTO.toSectionModel(context) }
                    ?: emptyList()

                else -> emptyList()
            }
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    private val _banners = internalRepository
        .fetchBanner(specialPage.bannerCode)
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * Banner images come only from a Success result with data; every other case gives an empty
     * list.
     */
    val bannerState: StateFlow<List<ImageItem>> = _banners
        .map { apiResult ->
            when (apiResult) {
                is ApiResult.Success -> apiResult.value?.data?.getAppBannerImages()
                    ?: emptyList()

                else -> emptyList()
            }
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    // Loading while either the sections or the banners are still loading
    val loadingState = combine(_goodSections, _banners) { sectionsResult, bannersResult ->
        sectionsResult is ApiResult.Loading || bannersResult is ApiResult.Loading
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * Shared with every paging source created below, which writes the count into it.
     */
    val totalCountState = MutableStateFlow(0)
    /**
     * transformLatest cancels the previous pager's flow when a new sort type arrives, so only the
     * latest sort emits pages. The factory lambda builds a fresh source with no query each time
     * the pager needs one. cachedIn keeps loaded pages in viewModelScope, so a new collector gets
     * them without reloading.
     */
    val pagingData: Flow<PagingData<GoodsItemModel>> = _sortTypeState
        .transformLatest { sortType ->
            emitAll(
                createPager(
                    pagingSourceFactory = {
                        QuaviTroSource(
                            context = context,
                            internalRepository = internalRepository,
                            specialCode = specialPage.specialCode,
                            sortType = sortType,
                            query = null, totalCount = totalCountState
                        )
                    }
                ).flow
            )
        }
        .cachedIn(viewModelScope)

    fun updateSortType(sortType: String) {
        _sortTypeState.value = sortType
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("specialPage") specialPage: SpecialPageDTO,
            @Assisted("initSortType") initSortType: String
        ): SpecialPageViewModel
    }

}
