/*
 * Describes one input field of an order form, with its type, time limits and sort order. The
 * comma-separated options are split on demand.
 */
package kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.activities

class GoodsOrderFieldModel {
    var fieldId: Long = 0
    var catId: Long = 0
    var isRequired: Boolean = false
    var fieldName: String = ""
    var fieldExplain: String = ""
    var fieldPlaceholder: String = ""
    var fieldOption: String = ""
    var fieldType: String = ""
    var fieldTimeMin: Int = 0
    var fieldTimeMax: Int = 0
    var fieldTimeStep: Int = 0
    var sortNo: Int = 0
    var disabled: Boolean = false

    /**
     * There is no trimming, so "a, b" gives "a" and " b". An empty fieldOption gives one empty
     * element.
     */
    val fieldOptionList: Array<String> get() {
        return fieldOption.split(",").toTypedArray()
    }
}
