/*
 * Special list entry wrapping a single good, tagged TYPE_GOOD.
 */
package kr.co.belrato.waug.model.internal.specials.delegates

import kr.co.belrato.waug.model.internal.goods.InGoodModel

class SpecialGoodModel(val data: InGoodModel) : SpecialListModel(TYPE_GOOD) {

}
