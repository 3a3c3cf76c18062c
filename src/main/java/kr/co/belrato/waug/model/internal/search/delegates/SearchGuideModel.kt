/*
 * Search guide entry holding a list of strings, tagged TYPE_SEARCH_GUIDE.
 */
package kr.co.belrato.waug.model.internal.search.delegates

class SearchGuideModel(val data: ArrayList<String>) : SearchModel(TYPE_SEARCH_GUIDE) {

}
