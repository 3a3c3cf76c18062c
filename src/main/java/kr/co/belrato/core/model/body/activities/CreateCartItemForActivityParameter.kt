/*
 * Extends BaseOrderParameter with a single mutable goods entry.
 */
package kr.co.belrato.core.model.body.activities

import kr.co.belrato.core.model.dto.orders.bases.BaseOrderParameter

class CreateCartItemForActivityParameter(
    var orderGoods: OrderGoodsParameter
) : BaseOrderParameter()
