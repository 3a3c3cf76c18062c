/*
 * Extends the base goods model with the detail page's categories, images, area, translated text
 * sections, taxonomies, an optional coupon and a tooltip flag.
 */
package kr.co.belrato.waug.model.internal.goods.detail

import kr.co.belrato.waug.model.internal.goods.InGoodModel

class InGoodDetailModel : InGoodModel() {
    val categories = arrayListOf<InGoodDetailCategoryModel>()
    val goodImages = arrayListOf<InGoodDetailImageListModel>()
    val goodsArea = InGoodDetailAreaModel()
    val goodsBaseTranslation = InGoodDetailBaseTranslationModel()
    val taxonomies = arrayListOf<InGoodDetailTaxonomyModel>()
    /**
     * Stays null unless a coupon is assigned, so callers must check for null before building
     * expiry labels.
     */
    var couponPrice: InGoodCouponModel? = null
    var tooltip = false
}
