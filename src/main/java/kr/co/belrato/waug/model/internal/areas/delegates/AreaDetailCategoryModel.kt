/*
 * Wraps a list of category nodes as an area detail item ordered TYPE_CATEGORY.
 */
package kr.co.belrato.waug.model.internal.areas.delegates

import kr.co.belrato.waug.model.internal.areas.InCategoryModel

data class AreaDetailCategoryModel(val data: ArrayList<InCategoryModel>) :
    AreaDetailModel(TYPE_CATEGORY)
