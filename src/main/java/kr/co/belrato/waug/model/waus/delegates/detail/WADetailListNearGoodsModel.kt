/*
 * Detail row carrying the whole nearby goods list, ordered TYPE_NEAR_GOODS.
 */
package kr.co.belrato.waug.model.waus.delegates.detail

import kr.co.belrato.waug.model.internal.goods.InGoodModel

class WADetailListNearGoodsModel(val nearGoods: ArrayList<InGoodModel>) : WADetailListModel(TYPE_NEAR_GOODS)
