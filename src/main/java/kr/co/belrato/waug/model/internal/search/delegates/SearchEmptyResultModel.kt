/*
 * Search list entry with no payload, tagged with the empty-search type constant.
 */
package kr.co.belrato.waug.model.internal.search.delegates

class SearchEmptyResultModel : SearchModel(TYPE_EMPTY_SEARCH) {

}
