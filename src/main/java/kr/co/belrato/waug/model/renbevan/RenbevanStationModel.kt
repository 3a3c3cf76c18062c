/*
 * Holds a station's id, code and name; isReachable defaults to true.
 */
package kr.co.belrato.waug.model.renbevan

/**
 * 코레일 역 Model
 */
class RenbevanStationModel {
    var id: Long = 0
    var code : String = ""
    var name: String = ""
    var isReachable: Boolean = true
}
