/*
 * Describes one filter: its code, a multi-language title and a top-level category list, starting
 * empty.
 */
package kr.co.belrato.waug.model.internal.specials

import java.util.ArrayList

import kr.co.belrato.waug.model.remoteConfig.MultiLanguageModel

class SpecialPageFilterModel {
    var filterCode: String = ""
    var filterTitle: MultiLanguageModel = MultiLanguageModel()
    var categories: ArrayList<InSpecialPageCategoryModel> = arrayListOf()
}
