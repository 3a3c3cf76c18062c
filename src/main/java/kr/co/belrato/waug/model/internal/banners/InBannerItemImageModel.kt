/*
 * Holds one banner image; every read of imgUrl returns the stored value passed through
 * ImageLoader.resolveUrl.
 */
package kr.co.belrato.waug.model.internal.banners

import kr.co.belrato.waug.util.ImageLoader

class InBannerItemImageModel {
    var idx: Long = 0
    var platform: String = ""
    var imgUrl: String = ""
        get() {
            return ImageLoader.resolveUrl(field)
        }
    var link: String = ""
}
