package mainlist

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import sharedmodels.GoodsSwipeListModel

/** The goods near the user's location, a row of the older home list at its place 5 (its `TYPE_NEAR_BY_GOODS`). */
class NearByGoodsListModel(goods: List<GoodsDTO>) : GoodsSwipeListModel(goods, 5)
