/*
 * Supplies paged point cards. load hands the inherited handlePage a fetch lambda that asks the
 * repository for each page by number and size, and a mapper that turns each response into view
 * data using the held Context.
 */
package app.member.points

import android.content.Context
import androidx.paging.PagingSource
import kr.co.belrato.core.model.dto.members.points.MemberPointDTO
import kr.co.belrato.core.model.response.ResponseDTO
import member.points.mapper.toPointItem
import point.viewdata.PointCardViewData
import paging.BasePagingSource
import app.network.error.InternalRepository

class MemberPointsLoader(
    private val context: Context,
    private val internalRepository: InternalRepository
) : BasePagingSource<Int, PointCardViewData>() {

    override suspend fun load(params: PagingSource.LoadParams<Int>) =
        handlePage(params, fetchPage = { page, size ->
            internalRepository.fetchCoupons(page, size)
        }, mapper = { page, response ->
            mapMemberPoints(page, response)
        })

    private fun mapMemberPoints(page: Int, response: ResponseDTO<List<MemberPointDTO>>): List<PointCardViewData> {
        // A response with null data yields an empty page rather than an error, and the page
        // argument is not used.
        val dtos = response.data ?: return emptyList()
        return dtos.map { dto ->
            dto.toPointItem(context)
        }
    }
}
