package models

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import listitem.ListItem

/** One goods shown as a full-width (agenda) product card; [chunk] is its place in a mixed list. */
class GoodsAgendaCardListModel(val goods: GoodsDTO, chunk: Int) : ListItem(chunk)
