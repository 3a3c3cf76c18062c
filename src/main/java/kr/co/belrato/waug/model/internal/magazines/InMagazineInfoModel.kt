/*
 * Pairs magazine taxonomies with a category area; the list reference is fixed, but its contents
 * can change.
 */
package kr.co.belrato.waug.model.internal.magazines

class InMagazineInfoModel() {
    val taxonomies = arrayListOf<InTaxonomyModel>()
    var areaBase = InMagazineCategoryAreaBaseModel()
}
