/*
 * A popular area entry that adds a hotel count and an image URL to the simple suggest item, and
 * that can be converted into a suggest item.
 */
package kr.co.belrato.waug.model.allstay.popular

import kr.co.belrato.waug.model.allstay.ASSimpleSuggestItemModel
import kr.co.belrato.waug.model.allstay.suggest.ASSuggestModel

class ASPopularAreaModel : ASSimpleSuggestItemModel() {

    var hotelCount = 0

    var imageUrl = ""

    /**
     * imageUrl is not copied over, and hotelCount becomes hotelCnt so that the new item's
     * isShowCount can use it.
     */
    fun toConvertSuggestItem(): ASSuggestModel.ASSuggestItemModel {
        return ASSuggestModel.ASSuggestItemModel().apply {
            type = this@ASPopularAreaModel.type
            code = this@ASPopularAreaModel.code
            name = this@ASPopularAreaModel.name
            hotelCnt = this@ASPopularAreaModel.hotelCount
        }
    }
}
