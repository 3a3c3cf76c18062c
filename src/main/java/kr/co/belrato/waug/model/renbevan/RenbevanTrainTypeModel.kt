/*
 * Pairs a train type code with its display name.
 */
package kr.co.belrato.waug.model.renbevan

class RenbevanTrainTypeModel {
    var code: String = ""
    var name: String = ""
}
