/*
 * Pairs a title with goods cards; Moshi leaves either empty when the JSON omits it.
 */
package kr.co.belrato.core.model.dto.orders.v1

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.activities.GoodsDTO

@JsonClass(generateAdapter = true)
data class RankRequestDTO(
    val title: String = "",
    val goodsCardList: List<GoodsDTO> = listOf()
)
