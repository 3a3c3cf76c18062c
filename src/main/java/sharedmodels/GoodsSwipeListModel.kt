package sharedmodels

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import listitem.ListItem

/** A list row of goods cards swiped sideways, shown at [sortOrder]. */
open class GoodsSwipeListModel(val goods: List<GoodsDTO>, sortOrder: Int) : ListItem(sortOrder)
