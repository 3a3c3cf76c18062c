/*
 * Holds one popular area's ids and texts; reading titleImage always returns the stored value
 * passed through ImageLoader.toImageUrl.
 */
package kr.co.belrato.waug.model.internal.main

import kr.co.belrato.waug.util.ImageLoader

class InPopularAreaModel {
    var areaId: Long = 0L
    var subAreaCodeId: Int = 0
    var superAreaCodeId: Int = 0
    var titleImage: String = ""
        get() = ImageLoader.toImageUrl(field)
    var language: String = ""
    var title: String = ""
    var subTitle: String = ""
    var intro: String = ""

}
