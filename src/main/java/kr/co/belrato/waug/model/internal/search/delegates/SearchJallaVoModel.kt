/*
 * Search entry holding a list of goods, tagged with TYPE_RECENT_GOODS.
 */
package kr.co.belrato.waug.model.internal.search.delegates

import kr.co.belrato.waug.model.internal.goods.InGoodModel

class SearchJallaVoModel(val data: ArrayList<InGoodModel>) : SearchModel(TYPE_RECENT_GOODS) {

}
