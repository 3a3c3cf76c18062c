package mainlist

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import sharedmodels.GoodsSwipeListModel

/** The recently viewed goods row of the older home list, at its place 4 (its `TYPE_RECENT_GOODS`). */
class RecentGoodsListModel(goods: List<GoodsDTO>) : GoodsSwipeListModel(goods, 4)
