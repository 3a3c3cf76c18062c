/*
 * Wraps a list of InGoodModel items as one list row tagged TYPE_NEAR_GOODS.
 */
package kr.co.belrato.waug.model.allstay.delegates.detail

import java.util.ArrayList

import kr.co.belrato.waug.model.internal.goods.InGoodModel

class ASHotelDetailInfoListNearGoodsModel(val items: ArrayList<InGoodModel>) : ASHotelDetailListModel(TYPE_NEAR_GOODS)
