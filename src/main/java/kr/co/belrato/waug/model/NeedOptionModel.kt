/*
 * Holds a labelled option keyed by key, with insertion-ordered string pairs.
 */
package kr.co.belrato.waug.model

import java.util.LinkedHashMap

class NeedOptionModel {
    var label: String = ""
    var key: String = ""
    val value: LinkedHashMap<String, String> = LinkedHashMap()
}
