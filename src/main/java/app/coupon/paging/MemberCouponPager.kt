/*
 * Loads pages of an order's member coupons for Paging and turns each DTO into a coupon UI model
 * using the context. It also publishes the response's total count into a flow that the caller
 * owns. Both the prepare hook and the mapper touch that flow only for page 0.
 */
package app.coupon.paging

import android.content.Context
import androidx.paging.PagingSource
import app.coupon.CouponFormats
import app.network.error.InternalRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kr.co.belrato.core.model.dto.members.MemberCouponDTO
import kr.co.belrato.core.model.response.ResponseDTO
import paging.BasePagingSource

class MemberCouponPager(
    private val context: Context,
    private val internalRepository: InternalRepository,
    private val orderNumber: String,
    private val isRefreshing: Boolean,
    private val totalCount: MutableStateFlow<Int>,
) : BasePagingSource<MemberCouponDTO, CouponUiModel>() {
    override suspend fun load(params: PagingSource.LoadParams<Int>) =
        handlePage(
            params,
            prepare = { page -> resetTotalCount(page) },
            fetchPage = { page, size -> internalRepository.setAvailability(orderNumber, isRefreshing, page, size) },
            mapper = { page, response -> mapCoupons(page, response) },
        )

    /**
     * Only page 0 zeroes the shared count, so a fresh first load starts from zero; any later page
     * leaves the total from the first response as it is.
     */
    private fun resetTotalCount(page: Int) {
        if (page == 0) {
            totalCount.value = 0
        }
    }

    private fun mapCoupons(
        page: Int,
        response: ResponseDTO<List<MemberCouponDTO>?>,
    ): List<CouponUiModel> {
        if (page == 0) {
            totalCount.value = response.count
        }
        // A null data list gives an empty page rather than an error, and on page 0 response.count
        // has still been published.
        return response.data?.map { coupon ->
            CouponFormats.toCouponUiModel(coupon, context)
        } ?: emptyList()
    }
}
