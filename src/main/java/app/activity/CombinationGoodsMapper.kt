package app.activity

import app.reservation.notice.RaldaNorViewData
import goods.detail.toGoodsItem
import kr.co.belrato.core.model.body.combination.OrdersCombinationPriceParameter
import kr.co.belrato.core.model.dto.activities.GoodsDetailDTO
import kr.co.belrato.core.model.dto.activities.combination.ActivityCombinationsDTO

internal object CombinationGoodsMapper {

    /**
     * Maps the main goods detail and the combination goods details whose goods id
     * is among the reserved children into view data items.
     */
    fun collectCombinations(
        selected: ActivityCombinationsDTO?,
        reserve: OrdersCombinationPriceParameter?,
    ): List<RaldaNorViewData> {

        // Extract main goods detail as item
        val goodsItem = selected?.mainGoodsDetail?.toGoodsItem()

        // Keep only the combination goods that are reserved as children
        val goodsList = selected?.combinationGoodsDetails?.mapNotNull { detail: GoodsDetailDTO ->
            reserve?.children
                ?.map { it.goodsId }
                ?.takeIf { it.contains(detail.goodsId) }
                ?.let { detail }
        }?.mapNotNull { it.toGoodsItem() } ?: emptyList()

        // Example: main M, combinations A, B, C, reserved children B, C gives [M, B, C] in detail
        // order. With no reserve the list is only [M]. Details whose toGoodsItem is null are
        // dropped. A null selected gives an empty list.
        val result = goodsList

        // Main goods item comes first
        return goodsItem?.let { main -> listOf(main) + result } ?: result
    }
}
