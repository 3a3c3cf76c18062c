package mainlist

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import sharedmodels.GoodsSwipeListModel

/**
 * The recommended goods row of the main list, at its place 6 (the older home adapter's
 * `TYPE_RECOMMEND_GOODS`, after the recent and nearby goods).
 */
class MainRecommendListModel(
    val recommends: List<GoodsDTO>,
) : GoodsSwipeListModel(recommends, 6)

/** The recommended goods row under the name the older home's list adapter gives it. */
typealias RecommendGoodsListModel = MainRecommendListModel
