/*
 * Wraps nearby goods as a MainModel with order 9 (TYPE_NEAR_BY_GOODS); equality compares data
 * only.
 */
package kr.co.belrato.waug.model.internal.main.delegates

import kr.co.belrato.waug.model.internal.goods.InGoodModel

data class MainNearByGoodListModel(
    val data: ArrayList<InGoodModel>
) : MainModel(9)
