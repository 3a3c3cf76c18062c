package goods.search

import android.content.Context
import androidx.paging.PagingSource
import kotlinx.coroutines.flow.MutableStateFlow
import kr.co.belrato.core.model.response.ResponseDTO
import app.goods.mapping.GoodsDetailMapper
import paging.BasePagingSource
import repository.InternalRepository

/**
 * Search filters are fixed per instance, so changing keyword, categories, exclusions or sort needs
 * a new pager. totalCount is shared with the caller and written here.
 */
class GoodsPager(
    private val context: Context,
    private val internalRepository: InternalRepository,
    private val keyword: String,
    private val categoryIds: List<Long>,
    private val excludedIds: List<Long>,
    private val sortKey: String,
    private val totalCount: MutableStateFlow<Int?>
) : BasePagingSource() {

    override suspend fun load(params: PagingSource.LoadParams<Int>): Any? {
        val loader: suspend (page: Int, size: Int) -> ResponseDTO = { page, size ->
            internalRepository.fetchGoodsFiltered(
                keyword = keyword,
                categoryIds = categoryIds,
                excludedIds = excludedIds,
                page = page,
                size = params.loadSize,
                sortKey = sortKey
            )
        }
        val mapper: (page: Int, resp: ResponseDTO) -> BasePagingSource.PageResult<Any> = { page, resp ->
            mapResponse(page, resp)
        }

        return handlePage(params, loader = loader, mapper = mapper)
    }

    private fun mapResponse(page: Int, response: ResponseDTO): BasePagingSource.PageResult<Any> {
        val hasMore = !(response.isLastPage)
        // A null data list is treated as empty, so a first page with no data also sets totalCount
        // to 0.
        val list = response.data?.map { GoodsDetailMapper.toDetail(it, context) } ?: emptyList()
        // An empty first page means there are no results at all
        if (page == 0 && list.isEmpty()) {
            // Only the zero case is written here; nonzero totals are never set by this class.
            totalCount.value = 0
        }
        return BasePagingSource.PageResult(hasMore, list)
    }
}
