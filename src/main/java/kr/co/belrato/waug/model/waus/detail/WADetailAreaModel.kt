/*
 * Area record whose fields start as empty strings, id 0, display order 10, leaf true, and a
 * non-null default parent.
 */
package kr.co.belrato.waug.model.waus.detail

class WADetailAreaModel {
    var id: Long = 0
    var titleImgPc: String = ""
    var titleImgMo: String = ""
    var title: String = ""
    var subtitle: String = ""
    var service: String = ""
    var dispOrder: Int = 10
    var isLeafNode: Boolean = true
    var parent: WADetailAreaParentModel = WADetailAreaParentModel()
}
