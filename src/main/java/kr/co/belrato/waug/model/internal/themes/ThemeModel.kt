/*
 * Holds a theme's display fields without any goods or accommodations; mobileImage is passed
 * through ImageLoader.imageUrl on every read, and titleImage is built from that result.
 */
package kr.co.belrato.waug.model.internal.themes

import kr.co.belrato.waug.util.ImageLoader

/**
 * 테마 Model
 */
class ThemeModel {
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

    val titleImage: String
        get() = ImageLoader.titleImageUrl(mobileImage)

}
