/*
 * Order parameter sent when buying from the cart, carrying one activity goods item and its
 * options.
 */
package kr.co.belrato.waug.model.internal.members.cart.activities

import kr.co.belrato.waug.model.internal.orders.bases.BaseOrderParameter

/**
 * 장바구니 구매 시 전송 파라미터
 */
class ActivityCartParameter : BaseOrderParameter() {
    var orderGoods: ActivityCartGoodsParameter = ActivityCartGoodsParameter()
}
