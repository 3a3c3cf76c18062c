/*
 * Search keyword entry holding a list of area models, tagged TYPE_SEARCH_KEYWORD.
 */
package kr.co.belrato.waug.model.internal.search.delegates

import kr.co.belrato.waug.model.internal.search.InSearchAreaModel

class SearchKeywordModel(val data: ArrayList<InSearchAreaModel>) : SearchModel(TYPE_SEARCH_KEYWORD) {

}
