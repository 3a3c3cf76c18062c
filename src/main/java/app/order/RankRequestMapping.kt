/*
 * Turns rank request DTOs into a titled multi-rank view model. It skips any rank with an empty
 * title or an empty goods list, and it maps each remaining good through GoodsDetailMapper.
 */
package app.order

import android.content.Context
import app.goods.mapping.GoodsDetailMapper
import app.order2.MultiRanksViewData
import app.res2.StringResources
import kr.co.belrato.core.model.dto.orders.v1.RankRequestDTO

/**
 * RankRequestDTO를 MultiRanksViewData로 변환
 *
 * 조건:
 * - title이 비어있지 않아야 함
 * - goodsCards가 비어있지 않아야 함
 */
fun List<RankRequestDTO>.toRankSummaries(context: Context): MultiRanksViewData {
    val resources = context

    val ranks = this@toRankSummaries.mapNotNull { rankDTO ->
        // 필수 필드 검증
        if (rankDTO.title.isEmpty() || rankDTO.goodsCardList.isEmpty()) {
            return@mapNotNull null
        }

        // Goods DTO를 GoodsDetail로 변환
        val goodsDetails = rankDTO.goodsCardList.map { goodsDTO ->
            GoodsDetailMapper.toDetail(goodsDTO, resources)
        }

        MultiRanksViewData.Rank(
            title = rankDTO.title,
            goodsCardList = goodsDetails
        )
    }

    // The title comes from a string resource and is set even when every rank was dropped.
    return MultiRanksViewData(
        title = resources.getString(StringResources.ranks_title),
        ranks = ranks
    )
}
