/*
 * Wraps the category list as a MainModel whose order is 2, the value of TYPE_CATEGORIES.
 */
package kr.co.belrato.waug.model.internal.main.delegates

import kr.co.belrato.waug.model.remoteConfig.MainCategoryModel

class MainCategoryListModel(
    val categories: ArrayList<MainCategoryModel>
) : MainModel(2)
