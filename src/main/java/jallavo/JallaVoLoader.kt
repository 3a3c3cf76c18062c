package jallavo

import activity.ActivityCardViewData
import android.content.Context
import app.goods.mapping.GoodsDetailMapper
import app.network.error.InternalRepository
import room.RoomRepository
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import paging.BasePagingSource
import androidx.paging.PagingSource

/**
 * 최근 본 상품 페이징 로더
 *
 * Room(로컬)에서 goodsId를 조회한 뒤,
 * 해당 goodsId 목록으로 서버에서 상품 정보를 조회함
 *
 * [context] 상품 변환용
 * [roomRepository] 로컬 Room 레포지토리
 * [internalRepository] 상품 조회 레포지토리
 */
class JallaVoLoader(
    private val context: Context,
    private val roomRepository: RoomRepository,
    private val internalRepository: InternalRepository
) : BasePagingSource<Int, ActivityCardViewData>() {

    /**
     * Each page reads goodsIds for the from and end range locally, then makes one server request
     * for just those ids. The page holds only what the server returns, mapped using context.
     */
    override suspend fun load(
        params: PagingSource.LoadParams<Int>
    ) =
        handlePage(
            params = params,

            // Room 로컬 DB에서 goodsId 목록 조회 후 서버에 상품 조회 요청
            fetchPage = { from: Int, end: Int ->
                roomRepository.fetchJallaVo(from, end)
                    .map { it.goodsId.toString() }
                    .let { goodsIds ->
                        internalRepository.fetchPricesFor(goodsIds)
                    }
            },

            // 서버 응답(List<GoodsDTO>) 변환, data가 없으면 빈 목록
            mapper = { _, response ->
                response.data?.map { dto ->
                    GoodsDetailMapper.toDetail(dto, context)
                } ?: emptyList()
            }
        )
}
