/*
 * Open suggestion entry whose type, from search.SearchType aliased SuggestType, defaults to CITY.
 */
package kr.co.belrato.waug.model.allstay

import search.SearchType as SuggestType

open class ASSimpleSuggestItemModel {

    var type: SuggestType = SuggestType.CITY
    var code: String = ""
    var name: String = ""
    var nameLong: String = ""
    var displayMain: Boolean = false

}
