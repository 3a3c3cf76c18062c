/*
 * Holds a classification's id, code, name, service and checked flag.
 */
package kr.co.belrato.waug.model.waus

class WClassificationModel {
    var id: Long = 0
    var code: String = ""
    var name: String = ""
    var service: String = ""
    var isChecked = false
}
