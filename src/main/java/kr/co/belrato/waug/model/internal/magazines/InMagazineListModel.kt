/*
 * One magazine list entry with id, view count, editor and title; titleImg reads go through
 * ImageLoader.toImageUrl.
 */
package kr.co.belrato.waug.model.internal.magazines

import kr.co.belrato.waug.util.ImageLoader

class InMagazineListModel() {
    var id = 0L
    var viewCount = 0
    var editorName = ""
    var title = ""
    var titleImg = ""
        get() = ImageLoader.toImageUrl(field)
}
