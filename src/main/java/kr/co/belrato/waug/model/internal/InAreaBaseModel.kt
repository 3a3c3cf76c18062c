/*
 * Holds an area id and a title, defaulting to zero and empty.
 */
package kr.co.belrato.waug.model.internal

class InAreaBaseModel {

    var areaId : Long = 0

    var title : String = ""
}
