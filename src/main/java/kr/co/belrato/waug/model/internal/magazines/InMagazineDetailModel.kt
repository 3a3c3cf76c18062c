/*
 * Holds a magazine article's text, area and image list. titleImg is stored raw but read through
 * ImageLoader.toImageUrl, while magazineImages strings come back as stored.
 */
package kr.co.belrato.waug.model.internal.magazines

import kr.co.belrato.waug.model.internal.InAreaBaseModel
import kr.co.belrato.waug.util.ImageLoader

class InMagazineDetailModel() {

    var editorName = ""
    var title = ""
    var content = ""
    var subTitle = ""

    var titleImg = ""
        get() = ImageLoader.toImageUrl(field)
    var areaBase = InAreaBaseModel()
    var magazineImages = arrayListOf<String>()

}
