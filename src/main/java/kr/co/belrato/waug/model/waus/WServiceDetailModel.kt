/*
 * Holds a WClassificationModel list whose reference is fixed but whose contents can change.
 */
package kr.co.belrato.waug.model.waus

class WServiceDetailModel {
    val classifications = arrayListOf<WClassificationModel>()
}
