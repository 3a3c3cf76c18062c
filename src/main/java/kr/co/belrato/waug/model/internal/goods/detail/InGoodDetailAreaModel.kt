/*
 * Holds the area ID and area name for a goods item.
 */
package kr.co.belrato.waug.model.internal.goods.detail

class InGoodDetailAreaModel {
    var areaId = 0L
    var areaName = ""
}
