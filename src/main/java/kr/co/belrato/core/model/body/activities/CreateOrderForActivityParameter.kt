/*
 * Extends BaseOrderParameter with a mutable list of goods entries.
 */
package kr.co.belrato.core.model.body.activities

import kr.co.belrato.core.model.dto.orders.bases.BaseOrderParameter

class CreateOrderForActivityParameter(
    var orderGoods: List<OrderGoodsParameter>
) : BaseOrderParameter()
