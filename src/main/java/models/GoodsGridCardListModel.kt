package models

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import listitem.ListItem

/** One goods shown as a half-width (grid) product card. */
class GoodsGridCardListModel(val goods: GoodsDTO, sortOrder: Int) : ListItem(sortOrder)
