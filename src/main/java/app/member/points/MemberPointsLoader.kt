package app.member.points

import android.content.Context
import paging.PagingFlow
import kr.co.belrato.core.model.dto.members.points.MemberPointDTO
import kr.co.belrato.core.model.response.ResponseDTO
import member.points.mapper.MemberPointMapper
import paging.BasePagingSource
import app.network.error.InternalRepository

class MemberPointsLoader(
    private val context: Context,
    private val internalRepository: InternalRepository
) : BasePagingSource() {

    override suspend fun fetchMemberPoints(params: PagingFlow.Params) =
        handlePage(params, fetch = { page, size ->
            internalRepository.fetchCoupons(page, size)
        }, map = { page, response ->
            mapMemberPoints(page, response)
        })

    private fun mapMemberPoints(page: Int, response: ResponseDTO<List<MemberPointDTO>>): List<Any> {
        // A response with null data yields an empty page rather than failing.
        val dtos = response.data ?: return emptyList()
        // Each DTO maps to exactly one item, so item count equals DTO count.
        return dtos.map { dto ->
            MemberPointMapper.toPointItem(dto, context)
        }
    }
}
