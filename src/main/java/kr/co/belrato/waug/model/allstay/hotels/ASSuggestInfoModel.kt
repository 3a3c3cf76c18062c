/*
 * Extends a simple suggestion item with a region type and map coordinates.
 */
package kr.co.belrato.waug.model.allstay.hotels

import kr.co.belrato.waug.model.allstay.ASSimpleSuggestItemModel

class ASSuggestInfoModel : ASSimpleSuggestItemModel() {
    var regionType = ""
    var latitude = 0.0
    var longitude = 0.0
}
