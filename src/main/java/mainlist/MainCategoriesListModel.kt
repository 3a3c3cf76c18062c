package mainlist

import kr.co.belrato.core.firebase.model.MainCategories
import listitem.ListItem

/** The category shortcuts row of the main list, right after the popular areas. */
class MainCategoriesListModel(
    val categories: MainCategories,
) : ListItem(2)
