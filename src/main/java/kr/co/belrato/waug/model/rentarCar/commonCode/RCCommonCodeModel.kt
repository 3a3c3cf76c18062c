/*
 * Plain mutable record of one common code and its selection flag.
 */
package kr.co.belrato.waug.model.rentarCar.commonCode

open class RCCommonCodeModel {
    var code: String = ""
    var isActive: Boolean = false
    var modDtime: String = ""
    var value: String = ""
    var isSelected: Boolean = false
}
