/*
 * Groups goods cards under one category id and title.
 */
package kr.co.belrato.waug.model.internal.areas

import kr.co.belrato.waug.model.internal.goods.InGoodModel

class InAreaCategoryTop3GoodModel {

    var categoryId : Long = 0

    var categoryTitle : String = ""

    val goodCards = ArrayList<InGoodModel>()
}
