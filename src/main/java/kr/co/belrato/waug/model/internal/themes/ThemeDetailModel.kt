/*
 * Holds one theme's display fields together with its goods and accommodations, which start as
 * empty lists and are filled in place; mobileImage is passed through ImageLoader.imageUrl on each
 * read.
 */
package kr.co.belrato.waug.model.internal.themes

import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.util.ImageLoader

/**
 * 테마 상세 Model
 */
class ThemeDetailModel {
    var id: Long = 0
    var sortNo: Int = 0
    var title: String = ""
    var subTitle: String = ""
    var head: String = ""
    var openType: String = ""
    var displayType: String = ""
    var pcMainImage: String = ""
    var mobileImage: String = ""
        get() = ImageLoader.imageUrl(field)
    var buttonColor: String = ""
    var mobileHtml: String = ""
    val goods: ArrayList<InGoodModel> = ArrayList()
    val accommodations: ArrayList<WAccommodationModel> = ArrayList()

    /**
     * Recomputed on each read from the mobileImage getter, so titleImageUrl receives the already
     * converted value, not the raw field.
     */
    val titleImage: String
        get() = ImageLoader.titleImageUrl(mobileImage)
}
