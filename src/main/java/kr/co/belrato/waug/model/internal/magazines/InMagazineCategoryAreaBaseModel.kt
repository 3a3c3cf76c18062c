/*
 * Area title and mobile image; mobileImage reads pass the stored value through
 * ImageLoader.toImageUrl.
 */
package kr.co.belrato.waug.model.internal.magazines

import kr.co.belrato.waug.util.ImageLoader

class InMagazineCategoryAreaBaseModel() {
    var title = ""
    var mobileImage = ""
        get() = ImageLoader.toImageUrl(field)

}
