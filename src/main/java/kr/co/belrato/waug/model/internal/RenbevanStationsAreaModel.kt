/*
 * Holds an id and a title, defaulting to zero and empty.
 */
package kr.co.belrato.waug.model.internal

class RenbevanStationsAreaModel {

    var id: Long = 0
    var title: String = ""
}
