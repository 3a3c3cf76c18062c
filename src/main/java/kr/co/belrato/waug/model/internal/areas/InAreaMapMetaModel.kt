/*
 * Links a goods id to coordinates and a category image.
 */
package kr.co.belrato.waug.model.internal.areas

class InAreaMapMetaModel {

    var goodsId: Long = 0
    var lat: Double = 0.0
    var lng: Double = 0.0
    var categoryImage: String = ""
}
