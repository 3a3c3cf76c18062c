/*
 * Loads pages of activity search results for a fixed keyword, category ids, area ids and sort key,
 * and turns each returned GoodsDTO into card view data. load hands a fetch lambda and a mapping
 * lambda to handlePageLoadMore from BasePagingSource, which drives the paging. The mapping step
 * also writes to the shared totalCount flow, but only to set it to zero.
 */
package goods.search

import android.content.Context
import androidx.paging.PagingSource
import kotlinx.coroutines.flow.MutableStateFlow
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import kr.co.belrato.core.model.response.ResponseDTO
import activity.ActivityCardViewData
import app.goods.mapping.GoodsDetailMapper
import paging.BasePagingSource
import api.AuthRepository as InternalRepository

/**
 * Search filters are fixed per instance, so changing keyword, categories, areas or sort needs
 * a new pager. totalCount is shared with the caller and written here.
 */
class GoodsPager(
    private val context: Context,
    private val internalRepository: InternalRepository,
    private val keyword: String,
    private val categoryIds: List<Long>,
    private val areaIds: List<Long>,
    private val sortKey: String,
    private val totalCount: MutableStateFlow<Int?>
) : BasePagingSource<Int, ActivityCardViewData>() {

    /**
     * The two lambdas are built on each load call, so each one captures that call's params.
     */
    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, ActivityCardViewData> {
        // The id lists are sent as comma-separated strings, so [3, 7] becomes "3,7".
        val loader: suspend (page: Int, size: Int) -> ResponseDTO<List<GoodsDTO>> = { page, size ->
            internalRepository.searchActivities(
                keyword = keyword,
                categoryIds = categoryIds.joinToString(","),
                areaIds = areaIds.joinToString(","),
                page = page,
                size = params.loadSize,
                sortKey = sortKey
            )
        }
        val mapper: (page: Int, resp: ResponseDTO<List<GoodsDTO>>) -> BasePagingSource.PageResult<ActivityCardViewData> = { page, resp ->
            mapResponse(page, resp)
        }

        return handlePageLoadMore(params, fetchPage = loader, mapper = mapper)
    }

    /**
     * Builds one PageResult from a single response; hasMore is simply the inverse of the
     * response's isLastPage flag.
     */
    private fun mapResponse(page: Int, response: ResponseDTO<List<GoodsDTO>>): BasePagingSource.PageResult<ActivityCardViewData> {
        val hasMore = !(response.isLastPage)
        // A null data field is treated the same as an empty page.
        val list = response.data?.map { GoodsDetailMapper.toDetail(it, context) } ?: emptyList()
        // An empty first page means there are no results at all
        if (page == 0 && list.isEmpty()) {
            // Only this zero is written here. Non-empty or later pages leave totalCount as it was,
            // so any non-zero total must be set elsewhere.
            totalCount.value = 0
        }
        return BasePagingSource.PageResult(hasMore, list)
    }
}
