package mainlist

import kr.co.belrato.core.firebase.model.MainCategories
import listitem.ListItem

/** The category shortcuts row of the main list, right after the popular areas. */
class MainCategoriesListModel(
    val categories: MainCategories,
) : ListItem(2) {
    /** Whether the row shows the overseas categories (else the domestic ones); the row's tabs switch it. */
    var isOverseas: Boolean = true

    /** The same flag, under the name the older home's list adapter keeps it by across reloads. */
    var isShowOverseasCategory: Boolean by ::isOverseas
}
