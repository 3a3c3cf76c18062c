/*
 * Holds per-category goods lists and an area image that is resolved through ImageLoader on each
 * read.
 */
package kr.co.belrato.waug.model.internal.areas

import kr.co.belrato.waug.util.ImageLoader

class InAreaCategoryTop3Model {

    val categoryGoods = ArrayList<InAreaCategoryTop3GoodModel>()

    var areaImage : String = ""
        get() = ImageLoader.areaImageUrl(field)
}
