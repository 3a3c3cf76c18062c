/*
 * Theme detail entry wrapping a single good, tagged TYPE_GOOD.
 */
package kr.co.belrato.waug.model.internal.themes.delegates

import kr.co.belrato.waug.model.internal.goods.InGoodModel

class ThemeDetailGoodModel(val goodModel: InGoodModel) : ThemeDetailListModel(TYPE_GOOD) {

}
