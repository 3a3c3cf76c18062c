/*
 * Holds one category entry with display flags, image, localized name and link, nesting children of
 * the same shape in childs.
 */
package kr.co.belrato.waug.model.remoteConfig

class MainCategoryModel {
    var type: String = ""
    var isLowestPrice: Boolean = false
    var isNew: Boolean = false
    var imageUrl: String = ""
    var name: MultiLanguageModel = MultiLanguageModel()
    var contentLinkUrl: String = ""
    val childs = arrayListOf<MainCategoryModel>()
}
