/*
 * Search list entry wrapping a single good, tagged TYPE_SEARCH_GOOD.
 */
package kr.co.belrato.waug.model.internal.search.delegates

import kr.co.belrato.waug.model.internal.goods.InGoodModel

class SearchGoodModel(val data: InGoodModel) : SearchModel(TYPE_SEARCH_GOOD) {

}
