/*
 * Price request pairing one parent goods parameter with its list of child goods parameters.
 */
package kr.co.belrato.core.model.body.combination

import kr.co.belrato.core.model.body.activities.OrderGoodsParameter

data class OrdersCombinationPriceParameter(
    val parent: OrderGoodsParameter,
    val children: List<OrderGoodsParameter>
)
