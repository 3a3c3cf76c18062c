/*
 * Parent area record with the same defaults as an area, without its own parent.
 */
package kr.co.belrato.waug.model.waus.detail

class WADetailAreaParentModel {
    var id: Long = 0
    var titleImgPc: String = ""
    var titleImgMo: String = ""
    var title: String = ""
    var subtitle: String = ""
    var service: String = ""
    var dispOrder: Int = 10
    var isLeafNode: Boolean = true
}
