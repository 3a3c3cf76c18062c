/*
 * Holds one insurance option. Limit, excess and compensation are kept as text, while prices and
 * the age and career limits are integers.
 */
package kr.co.belrato.waug.model.rentarCar

class InsuranceModel {
    var code = ""
    var name = ""
    var type = ""
    var limitAmount: String = ""
    var excess: String = ""
    var shutdownCompensation: String = ""
    var note = ""
    var defaultPrice = 0
    var salePrice = 0
    var limitAge: Int = 0
    var limitCareer: Int = 0
}
