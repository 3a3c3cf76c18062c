/*
 * Popular-area entry holding a list of area models, the same payload type that keyword entries
 * use.
 */
package kr.co.belrato.waug.model.internal.search.delegates

import kr.co.belrato.waug.model.internal.search.InSearchAreaModel

class SearchPopularAreaModel(val data: ArrayList<InSearchAreaModel>) : SearchModel(TYPE_SEARCH_POPULAR_AREA) {

}
