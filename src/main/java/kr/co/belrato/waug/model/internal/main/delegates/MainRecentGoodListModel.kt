/*
 * Wraps recent goods as a MainModel with order 3 (TYPE_RECENT_GOODS); this one accepts any
 * read-only List.
 */
package kr.co.belrato.waug.model.internal.main.delegates

import kr.co.belrato.waug.model.internal.goods.InGoodModel

data class MainRecentGoodListModel(
    val data: List<InGoodModel>
) : MainModel(3)
