package app.coupon.paging2

import android.content.Context
import androidx.paging.PagingSource
import app.coupon.CouponFormats
import app.network.error.InternalRepository
import coupon.data.CouponCardViewData
import kotlinx.coroutines.flow.MutableStateFlow
import kr.co.belrato.core.model.dto.members.MemberCouponDTO
import kr.co.belrato.core.model.response.ResponseDTO
import paging.BasePagingSource

/**
 * The member's coupons page by page: the usable ones when [fetchSelected], otherwise the used and
 * expired ones. The first page publishes the server's total to [selectedCount] (the tab title).
 */
class MemberCouponPagingSource(
    private val context: Context,
    private val repository: InternalRepository,
    private val fetchSelected: Boolean,
    private val selectedCount: MutableStateFlow<Int>,
) : BasePagingSource<MemberCouponDTO, CouponCardViewData>() {
    override suspend fun load(params: PagingSource.LoadParams<Int>) =
        handlePage(
            params,
            fetchPage = { page, size -> repository.fetchAvailability(fetchSelected, page, size) },
            mapper = { page, response -> mapCoupons(page, response) },
        )

    private fun mapCoupons(page: Int, response: ResponseDTO<List<MemberCouponDTO>?>): List<CouponCardViewData> {
        if (page == 0) {
            selectedCount.value = response.count
        }
        return response.data?.map { CouponFormats.toCouponUiModel(it, context) } ?: emptyList()
    }
}
