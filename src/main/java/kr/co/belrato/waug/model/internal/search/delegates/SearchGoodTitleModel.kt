/*
 * Search title entry whose Type value picks one of three title variants.
 */
package kr.co.belrato.waug.model.internal.search.delegates

class SearchGoodTitleModel(val type: Type) : SearchModel(TYPE_SEARCH_GOOD_TITLE) {

    enum class Type {
        POPULAR,
        SEARCH,
        EMPTY_RECOMMEND
    }

}
