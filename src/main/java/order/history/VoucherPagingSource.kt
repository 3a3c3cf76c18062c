/*
 * Loads vouchers page by page for a paging list, with a fixed type and sort option. Each load
 * gives the base helper a repository fetch and a mapper that turns the response data into view
 * models.
 */
package order.history

import android.content.Context
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import kr.co.belrato.core.model.dto.members.orderGoods.VoucherByActivityDTO
import kr.co.belrato.core.model.response.ResponseDTO
import app.order.mapper.toVoucherModel
import paging.BasePagingSource
import app.network.error.InternalRepository
import sort.SortOption

class VoucherPagingSource(
    private val context: Context,
    private val internalRepository: InternalRepository,
    private val type: String,
    private val sortOption: SortOption
) : BasePagingSource<Int, VoucherModel>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, VoucherModel> = handlePage(
        params = params,
        fetchPage = { page, size -> internalRepository.fetchCategoryList(type, page, size, sortOption.sort, sortOption.direction) },
        mapper = { _, response -> response.mapVouchers() }
    )

    /**
     * The page index is ignored and no total count is reported. A response with null data yields
     * an empty page.
     */
    private fun ResponseDTO<List<VoucherByActivityDTO>>.mapVouchers() : List<VoucherModel> = data?.map { it.toVoucherModel(context) }.orEmpty()
}
