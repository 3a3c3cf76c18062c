/*
 * Holds a classification's name, code and image URL, plus one named code constant.
 */
package kr.co.belrato.waug.model.internal.goods.classifications

class ClassificationModel {
    var name = ""
    var code = ""
    var imgUrl = ""

    companion object {
        const val TYPE_WAUG_ORIGINALS = "ORG"
    }
}
