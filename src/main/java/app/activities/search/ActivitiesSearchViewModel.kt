package app.activities.search

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import paging.createPager

/**
 * 체험(투어) 상품 검색 화면 Activity ViewModel
 */
private class ActivitiesSearchViewModel : ActivitiesSearchBaseViewModel() {
    override val pagingDataFlow: Flow<PagingData<ActivitiesProduct>> = toDataFlow<ActivitiesSearchData>()
        .map {
            // For non-null search data, paging is reset and an emit is triggered in a coroutine.
            // Null data skips both but still builds a pager.
            if (it != null) {
                requestResetPaging()
                viewModelScope.launch {
                    triggerEmit()
                }
            }
            createPager { SearchParamsProvider(it, this) }
        }
}
