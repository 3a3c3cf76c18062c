/*
 * Image record whose imgUrl getter passes the stored URL through ImageLoader on every read.
 */
package kr.co.belrato.waug.model.waus.detail

import kr.co.belrato.waug.util.ImageLoader

class WADetailImageModel {
    var dispOrder = 0
    var imgUrl: String = ""
        get() {
            return ImageLoader.resolveImageUrl(field)
        }

    var platform: String = ""
}
