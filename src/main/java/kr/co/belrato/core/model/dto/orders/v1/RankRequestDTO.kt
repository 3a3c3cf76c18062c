package kr.co.belrato.core.model.dto.orders.v1

import com.squareup.moshi.JsonClass as i_2
import kr.co.belrato.core.model.dto.activities.GoodsDTO

/**
 * goodsCardList defaults to an empty list, so a missing list means no cards.
 */
@i_2(generateAdapter = true)
data class RankRequestDTO(
    val title: String = "",
    val goodsCardList: List<GoodsDTO> = listOf()
)
