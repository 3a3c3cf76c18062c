/*
 * Holds the file path of one goods detail image.
 */
package kr.co.belrato.waug.model.internal.goods.detail

class InGoodDetailImageListModel {
    var filePath = ""
}
