/*
 * Loads pages of recommended goods for one special code and sort type through handlePage, and
 * turns each response into detail items. It also writes the server's total count into the shared
 * totalCount flow. resetTotalCount, passed as beforeCall, sets the count to 0 for page 0.
 * toGoodsList then stores that page's count.
 */
package app.review.goods

import android.content.Context
import app.goods.mapping.toDetail
import app.network.error.InternalRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import kr.co.belrato.core.model.response.ResponseDTO
import pager.PagingFlow
import paging.BasePagingSource

class QuaviTroSource(
    private val appContext: Context,
    private val internalRepository: InternalRepository,
    private val specialCode: String,
    private val sortType: String,
    private val totalCount: MutableStateFlow<Int>,
) : BasePagingSource<Int, Any>() {

    private fun resetTotalCount(page: Int) {
        if (page == 0) totalCount.value = 0
    }

    private fun toGoodsList(page: Int, response: ResponseDTO<List<GoodsDTO>>): List<Any> {
        // Only page 0 sets the count, so later pages do not change the total.
        if (page == 0) totalCount.value = response.count

        // If data is null, the page is empty instead of failing.
        return response
            .data
            ?.map { pagedData -> pagedData.toDetail(appContext) }
            ?: emptyList()
    }

    override suspend fun load(params: PagingFlow.Params): PagingFlow.PagingResult<Int, Any> {
        return handlePage(
            params = params,
            beforeCall = ::resetTotalCount,
            callApi = { page, size ->
                internalRepository.fetchRecommendedGoods(
                    specialCode = specialCode,
                    sortType = sortType,
                    receiver = null,
                    page = page,
                    pageSize = size
                )
            },
            onMapItems = { page, response -> toGoodsList(page, response) }
        )
    }
}
