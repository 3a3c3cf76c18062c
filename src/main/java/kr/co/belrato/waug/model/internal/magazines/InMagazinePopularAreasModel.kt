/*
 * A popular area entry whose titleImage getter uses ImageLoader.toAreaImageUrl rather than
 * toImageUrl.
 */
package kr.co.belrato.waug.model.internal.magazines

import kr.co.belrato.waug.util.ImageLoader

class InMagazinePopularAreasModel {
    var areaId: Long = 0
    var titleImage: String = ""
        get() = ImageLoader.toAreaImageUrl(field)
    var title: String = ""
}
