/*
 * Groups a titled, subtitled banner with its list of image entries.
 */
package kr.co.belrato.waug.model.internal.banners

class InBannerItemModel {
    var title: String = ""
    var subTitle: String = ""
    val bannerItemImgs = ArrayList<InBannerItemImageModel>()
}
