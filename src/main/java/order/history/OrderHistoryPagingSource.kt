/*
 * Loads order history page by page for a paging list, filtered by type, sort option and an
 * optional date range. Each load gives the shared base helper a repository fetch and a mapper that
 * converts the response. The mapper also reports the total item count to the optional callback.
 */
package order.history

import android.content.Context
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import kr.co.belrato.core.model.dto.members.orderGoods.OrderHistoryByActivityDTO
import kr.co.belrato.core.model.response.ResponseDTO
import app.order.mapper.toOrderHistoryModel
import paging.BasePagingSource
import app.network.error.InternalRepository
import sort.SortOption

class OrderHistoryPagingSource(
    private val context: Context,
    private val internalRepository: InternalRepository,
    private val type: String,
    private val sortOption: SortOption,
    private val startDate: String?,
    private val endDate: String?,
    private val onTotalItemCount: ((Int) -> Unit)?
) : BasePagingSource<Int, OrderHistoryModel>() {

    /**
     * The page number and size from handlePage are forwarded with the fixed filters, so every page
     * uses the same sort and dates.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OrderHistoryModel> =
        handlePage(
            params = params,
            fetchPage = { page, size -> internalRepository.fetchExplorePage(type, page, size, sortOption.sort, sortOption.direction, startDate, endDate) },
            mapper = { page, response -> response.mapOrderHistory(page) }
        )

    private fun ResponseDTO<List<OrderHistoryByActivityDTO>>.mapOrderHistory(page: Int): List<OrderHistoryModel> {
        // The total is reported only for page 0, so the callback fires once per fresh load instead
        // of on every appended page.
        if (page == 0)
            onTotalItemCount?.invoke(count)
        return data?.map { it.toOrderHistoryModel(context) } ?: emptyList()
    }

}
