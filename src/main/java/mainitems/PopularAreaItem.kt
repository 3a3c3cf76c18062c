package mainitems

import kr.co.belrato.waug.model.internal.main.InPopularAreaModel
import listitem.ListItem

/** The older home list's popular areas row, shown at [sortOrder]. */
class PopularAreaItem(val areas: List<InPopularAreaModel>, sortOrder: Int) : ListItem(sortOrder)
