/*
 * Holds one selectable code with id, name and checked/popular flags.
 */
package kr.co.belrato.waug.model.allstay.codes

class ASCodeModel {

    var id: Int = 0
    var name: String = ""
    var isChecked: Boolean = false
    var isPopular: Boolean = false

}
