/*
 * Base chip data: the label shown to the user and the id used when clearing it.
 */
package kr.co.belrato.waug.model

open class FilterCellModel {
    var name = ""
    var categoryId = 0L
}
