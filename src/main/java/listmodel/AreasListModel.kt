package listmodel

import kr.co.belrato.core.data.model.response.main.PopularAreaDTO
import listitem.ListItem

/** The popular areas row of the main list; [title] is the number of popular areas. */
class AreasListModel(
    val title: Int,
    val areas: List<PopularAreaDTO>,
    sortOrder: Int,
) : ListItem(sortOrder)
