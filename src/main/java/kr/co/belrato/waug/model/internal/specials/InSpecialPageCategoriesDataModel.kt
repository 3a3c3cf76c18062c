/*
 * Pairs a list of special-page categories with a single filter code string.
 */
package kr.co.belrato.waug.model.internal.specials

import java.util.ArrayList

class InSpecialPageCategoriesDataModel {
    val categories = ArrayList<InSpecialPageCategoryModel>()
    var filterCode: String = ""
}
