package models

import kr.co.belrato.core.data.model.response.themes.ThemeDTO
import listitem.ListItem

/** A row of theme cards, swiped sideways. */
class ThemesListModel(val themes: List<ThemeDTO>, sortOrder: Int) : ListItem(sortOrder)
