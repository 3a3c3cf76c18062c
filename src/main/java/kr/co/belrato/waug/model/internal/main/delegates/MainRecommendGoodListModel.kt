/*
 * Wraps recommended goods as a MainModel with order 6 (TYPE_RECOMMEND_GOODS); equality compares
 * data only.
 */
package kr.co.belrato.waug.model.internal.main.delegates

import kr.co.belrato.waug.model.internal.goods.InGoodModel

data class MainRecommendGoodListModel(
    val data: ArrayList<InGoodModel>
) : MainModel(6)
