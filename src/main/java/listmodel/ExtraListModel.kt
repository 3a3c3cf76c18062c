package listmodel

import kr.co.belrato.core.data.model.response.themes.ThemeDTO
import listitem.ListItem

/** The themes row at the end of the main list. */
class ExtraListModel(
    val extras: List<ThemeDTO>,
    sortOrder: Int,
) : ListItem(sortOrder)
