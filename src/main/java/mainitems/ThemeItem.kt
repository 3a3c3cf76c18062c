package mainitems

import kr.co.belrato.waug.model.internal.themes.ThemeModel
import listitem.ListItem

/** The older home list's themes row, shown at [sortOrder]. */
class ThemeItem(val themes: List<ThemeModel>, sortOrder: Int) : ListItem(sortOrder)
